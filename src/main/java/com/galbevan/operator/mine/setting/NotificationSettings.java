/*
 * Holds boolean notification preferences, each one true until a setter changes it. The setting
 * pages read and change one shared instance.
 */
package com.galbevan.operator.mine.setting;

public class NotificationSettings {

    //通知
    private boolean NotificationsEnabled = true;
    //声音
    private boolean SoundEnabled = true;
    //震动
    private boolean ShakeEnabled = true;
    //声音播报
    private boolean VoiceBroadcastEnabled = true;
    //推送
    private boolean PushEnabled = true;
    /**
     * This flag and the next one have no accessors in this class, so they stay at true here.
     */
    private boolean ReceiveOrderPushEnabled = true;
    private boolean ReservedEnabled = true;

    /**
     * A fresh instance, such as the one SettingManager creates, reports every flag as enabled.
     */
    public boolean isNotificationsEnabled() {
        return NotificationsEnabled;
    }

    /**
     * The message page calls this with the system's notification permission on each resume, so the
     * flag follows the system state.
     */
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        NotificationsEnabled = notificationsEnabled;
    }

    public boolean isSoundEnabled() {
        return SoundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        SoundEnabled = soundEnabled;
    }

    /**
     * The sound page toggles this flag; its row there is only visible while sound is on.
     */
    public boolean isVoiceBroadcastEnabled() {
        return VoiceBroadcastEnabled;
    }

    public void setVoiceBroadcastEnabled(boolean voiceBroadcastEnabled) {
        VoiceBroadcastEnabled = voiceBroadcastEnabled;
    }

    /**
     * Toggled from the message page's shake switch.
     */
    public boolean isShakeEnabled() {
        return ShakeEnabled;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        ShakeEnabled = shakeEnabled;
    }

    public boolean isPushEnabled() {
        return PushEnabled;
    }

    /**
     * Toggled from the message page's order push switch.
     */
    public void setPushEnabled(boolean pushEnabled) {
        PushEnabled = pushEnabled;
    }
}
