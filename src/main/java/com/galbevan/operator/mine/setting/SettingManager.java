/*
 * Holds one NotificationSettings, which starts as a new all-true object. setSettings swaps in
 * another reference.
 */
package com.galbevan.operator.mine.setting;

import android.content.Context;

public class SettingManager {

    private NotificationSettings settings;
    private Context context;

    public SettingManager(Context c) {
        context = c;
        initSettings();
    }

    private void initSettings() {
        settings = new NotificationSettings();
    }

    public NotificationSettings getSettings() {
        return settings;
    }

    /**
     * Both settings pages pass the application-wide object here after each change, so getSettings
     * returns that object from then on.
     */
    public void setSettings(NotificationSettings settings) {
        this.settings = settings;
    }

}
