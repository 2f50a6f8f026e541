/*
 * Pairs a day's display name with its DayType value.
 */
package com.evlerix.pari24.app.model.App;

import common.DayType;

public class NotificationSchedule {
    public String dayName;
    public DayType dayType;
}
