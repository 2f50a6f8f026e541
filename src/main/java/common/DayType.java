package common;

/**
 * A day on which notifications are received; DEACTIVE turns them off. Sent to the server by name.
 */
public enum DayType {
    SATURDAY, SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, DEACTIVE
}
