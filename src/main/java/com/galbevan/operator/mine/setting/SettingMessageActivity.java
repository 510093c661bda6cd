/*
 * Shows and edits notification settings held in the application-wide NotificationSettings from
 * getSettingMessage. onResume copies the system notification permission into that object and
 * redraws every row. This keeps the page current after returning from the system app settings or
 * the sound page. The shake and push switches each flip a local flag, the switch image and the
 * settings field, and then saveSettings writes the object back to the application and to
 * SettingManager. The sound text opens SettingSoundActivity; the new-notice row opens the system's
 * details page for this app.
 */
package com.galbevan.operator.mine.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.velvovan.common.view.BaseActivity;

/**
 * @desc 消息设置页面
 */
public class SettingMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These boxed flags are set in initVaryView on each resume, and clicks arrive only after
     * onResume, so they hold values when onClick unboxes them.
     */
    private Boolean pushOn, shakeOn;

    private TextView noticeText, musicText;

    private ImageView pushSwitch, shakeSwitch;
    private LinearLayout shakeLayout;
    private NotificationSettings settings;
    private SettingManager settingManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_message, true);
        // saveSettings writes only while this manager exists, and it is created here.
        settingManager = new SettingManager(this);
        // The sound page changes this same application-wide object.
        settings = YJApplication.getInstance2().getSettingMessage();
        initViews();
    }

    /**
     * 刷新各设置项的显示状态
     */
    private void initVaryView() {
        // The notifications flag is overwritten from the system permission on every resume, not
        // kept from a user toggle.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        settings.setNotificationsEnabled(notificationManagerCompat.areNotificationsEnabled());
        if (settings != null) {
            // The sound row shows its state as text; the flag is changed on the sound page.
            if (settings.isSoundEnabled()) {
                musicText.setText(getString(R.string.message_setting_notification_open));
            } else {
                musicText.setText(getString(R.string.message_setting_notification_closed));
            }
            // The shake row is hidden while system notifications are off.
            if (settings.isNotificationsEnabled()) {
                noticeText.setText(getString(R.string.message_setting_notification_open));
                shakeLayout.setVisibility(View.VISIBLE);
            } else {
                noticeText.setText(getString(R.string.message_setting_notification_closed));
                shakeLayout.setVisibility(View.GONE);
            }
            if (settings.isShakeEnabled()) {
                shakeOn = true;
                shakeSwitch.setBackgroundResource(R.mipmap.bg_check_opened);
            } else {
                shakeOn = false;
                shakeSwitch.setBackgroundResource(R.mipmap.bg_check_closed);
            }
            if (settings.isPushEnabled()) {
                pushOn = true;
                pushSwitch.setBackgroundResource(R.mipmap.bg_check_opened);
            } else {
                pushOn = false;
                pushSwitch.setBackgroundResource(R.mipmap.bg_check_closed);
            }
        }
    }

    /**
     * Updates the local flag, the image, the settings field and the saved copy, in that order.
     */
    private void setPushEnabled(boolean pushEnabled){
        pushOn = pushEnabled;
        pushSwitch.setBackgroundResource(pushEnabled ? R.mipmap.bg_check_opened : R.mipmap.bg_check_closed);
        settings.setPushEnabled(pushEnabled);
        saveSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All displayed values are drawn here, not in onCreate, so they are refreshed on every
        // return to the page.
        initVaryView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存设置
     */
    private void saveSettings() {

        if (settingManager != null) {
            //保存设置到本地
            YJApplication.getInstance2().setSettingMessage(settings);
            settingManager.setSettings(settings);
        }
    }

    /**
     * Only looks up views and wires listeners; values are drawn in onResume.
     */
    private void initViews() {
        noticeText = (TextView) findViewById(R.id.message_setting_notice_tv);
        musicText = (TextView) findViewById(R.id.tv_music);
        shakeSwitch = (ImageView) findViewById(R.id.msg_shake);
        pushSwitch = (ImageView) findViewById(R.id.msg_receive_order_push);
        shakeLayout = (LinearLayout) findViewById(R.id.shake_ll);

        musicText.setOnClickListener(this);
        shakeSwitch.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        findViewById(R.id.setting_message_new_notice).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 调转到系统App权限设置页面
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        // NEW_TASK starts the settings page in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions together cover every SDK value, so exactly one intent form is built.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // The switch only handles the new-notice row; the if chain below runs for every click and
        // handles the other three views, and each view matches at most one branch.
        switch (v.getId()) {
            case R.id.setting_message_new_notice:
                //打开系统设置接口
                openAppSettings();
                break;
            default:
                break;
        }


        if (v == musicText) {
            //铃声
            startActivity(new Intent(SettingMessageActivity.this, SettingSoundActivity.class));
        } else if (v == shakeSwitch) {
            // Both branches store the new flag and save at once; only the value and image differ.
            if (shakeOn) {
                shakeOn = false;
                shakeSwitch.setBackgroundResource(R.mipmap.bg_check_closed);
                settings.setShakeEnabled(shakeOn);
                saveSettings();
            } else {
                shakeOn = true;
                shakeSwitch.setBackgroundResource(R.mipmap.bg_check_opened);
                settings.setShakeEnabled(shakeOn);
                saveSettings();
            }
        } else if (v == pushSwitch) {
            // Passes the inverse of pushOn.
            setPushEnabled(pushOn ? false : true);
        }
    }
}
