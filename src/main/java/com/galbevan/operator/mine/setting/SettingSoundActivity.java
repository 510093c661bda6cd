/*
 * Shows two switches, system sound and voice broadcast, over the application-wide
 * NotificationSettings. A click computes the flipped value, and updateSound stores it in the
 * matching field and posts a message to the handler. The handler then redraws the switch, writes
 * the flag into settings and saves. For system sound it also shows or hides the voice row, so that
 * row is visible only while system sound is on. initViews draws the starting state from settings.
 */
package com.galbevan.operator.mine.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.velvovan.common.view.BaseActivity;

/**
 * @desc 设置声音页面
 */
public class SettingSoundActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton2;
    private TextView titleText3;

    private ImageView systemSoundSwitch, voiceSoundSwitch;
    private NotificationSettings settings;
    private SettingManager settingManager;
    private boolean systemSoundOn, voiceSoundOn;

    private LinearLayout voiceLayout;
    //系统声音的标识
    private static int MSG_SYSTEM_SOUND = 1;
    //声音播报的标识
    private static int MSG_VOICE_SOUND = 2;

    /**
     * A Handler built without a Looper binds to the thread that creates it, which is the main
     * thread for this field, so each update runs after onClick has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SYSTEM_SOUND) {
                if (systemSoundOn) {
                    systemSoundSwitch.setBackgroundResource(R.mipmap.bg_check_opened);
                    voiceLayout.setVisibility(View.VISIBLE);
                } else {
                    systemSoundSwitch.setBackgroundResource(R.mipmap.bg_check_closed);
                    voiceLayout.setVisibility(View.GONE);
                }
                // settings changes only here, so between a click and its message the field and
                // settings can briefly differ.
                settings.setSoundEnabled(systemSoundOn);
                saveSettings();
            } else if (msg.what == MSG_VOICE_SOUND) {
                if (voiceSoundOn) {
                    voiceSoundSwitch.setBackgroundResource(R.mipmap.bg_check_opened);
                } else {
                    voiceSoundSwitch.setBackgroundResource(R.mipmap.bg_check_closed);
                }
                settings.setVoiceBroadcastEnabled(voiceSoundOn);
                saveSettings();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_message_sound, true);
        settingManager = new SettingManager(this);
        // The application-wide settings, the same ones the message page reads and saves.
        settings = YJApplication.getInstance2().getSettingMessage();
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        setContainerBackgroundRes(R.mipmap.title_bg);

        //标题文字
        setTitle(getString(R.string.message_setting_sound));
        titleText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
    }

    private void initViews() {
        systemSoundSwitch = (ImageView) findViewById(R.id.system_sound);
        voiceLayout = (LinearLayout) findViewById(R.id.ll_voice_broadcast_sound);
        voiceSoundSwitch = (ImageView) findViewById(R.id.voice_broadcast_sound);

        systemSoundSwitch.setOnClickListener(this);
        voiceSoundSwitch.setOnClickListener(this);

        // Both local flags start from the shared settings.
        systemSoundOn = settings.isSoundEnabled();

        voiceSoundOn = settings.isVoiceBroadcastEnabled();

        // Same drawing rules as the handler, applied once without saving.
        if (systemSoundOn) {
            systemSoundSwitch.setBackgroundResource(R.mipmap.bg_check_opened);
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            systemSoundSwitch.setBackgroundResource(R.mipmap.bg_check_closed);
            voiceLayout.setVisibility(View.GONE);
        }
        if (voiceSoundOn) {
            voiceSoundSwitch.setBackgroundResource(R.mipmap.bg_check_opened);
        } else {
            voiceSoundSwitch.setBackgroundResource(R.mipmap.bg_check_closed);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton2 || v == titleText3) {
            finish();
        } else if (v == systemSoundSwitch) {
            // Example: with systemSoundOn true this calls updateSound(1, false, voiceSoundOn); the
            // handler then shows the closed image, hides the voice row and saves SoundEnabled as
            // false.
            updateSound(MSG_SYSTEM_SOUND, (systemSoundOn ? false : true), voiceSoundOn);
        } else if (v == voiceSoundSwitch) {
            updateSound(MSG_VOICE_SOUND, systemSoundOn, (voiceSoundOn ? false : true));
        }
    }

    private void saveSettings() {

        // Written to the application-wide store (SP "SETTING_MESSAGE") and to the local manager.
        if (settingManager != null) {
            //保存声音设置
            YJApplication.getInstance2().setSettingMessage(settings);
            settingManager.setSettings(settings);
        }
    }

    /**
     * Only the flag that matches tag is used; the other argument is ignored.
     */
    private void updateSound(int tag, boolean isSystemSound, boolean isVoiceSound) {
        // Any tag other than MSG_SYSTEM_SOUND is treated as a voice update.
        if (tag == MSG_SYSTEM_SOUND) {
            systemSoundOn = isSystemSound;
            Message msg = Message.obtain(handler, MSG_SYSTEM_SOUND);
            handler.sendMessage(msg);
        } else {
            voiceSoundOn = isVoiceSound;
            Message msg = Message.obtain(handler, MSG_VOICE_SOUND);
            handler.sendMessage(msg);
        }
    }
}
