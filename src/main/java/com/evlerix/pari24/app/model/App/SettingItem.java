/*
 * One row of a settings list: a SettingType picks the entry, with an icon resource id, a name and
 * a description. The constructor takes image before name and description, which differs from the
 * field order.
 */
package com.evlerix.pari24.app.model.App;

public class SettingItem {
    public SettingType type;
    public String name;
    public String description;
    public int imageResource;

    public enum SettingType {
        Profile, NotificationSchedule, DirectMessageSetting, BlockList, Logout
    }

    public SettingItem(SettingType type, int imageResource, String name, String description) {
        this.type = type;
        this.imageResource = imageResource;
        this.description = description;
        this.name = name;
    }
}
