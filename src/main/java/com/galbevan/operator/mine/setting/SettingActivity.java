/*
 * Serves as the settings hub: taps open message settings or About, open the exit dialog, or count
 * toward a hidden entry that opens TestActivity on every tenth tap. Exit runs in this order: a
 * confirm dialog, then unbinding the push device with the stored "token", then LogoutReq. When the
 * request succeeds, notifications are cleared, the user id is emptied, the user info is reduced to
 * the mobile number, LogoutEvent is posted and the login page opens. The loading indicator is
 * shown in onStart and dismissed in each of onSuccess, onEmpty and onError.
 */
package com.galbevan.operator.mine.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.login.LoginActivity;
import com.galbevan.operator.mine.setPerson.api.State;
import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.galbevan.operator.mine.setting.api.LogoutReq;
import com.galbevan.operator.push.navigation.PushDataHandler;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.eventbus.LogoutEvent;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;
import com.velvovan.demo.TestActivity;
import com.galbevan.pushlib.bean.PushDeviceApi;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 设置主页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting, true);
        initVaryView();
    }

    /**
     * 初始化内容区域
     */
    private void initVaryView() {
        findViewById(R.id.setting_message_ll).setOnClickListener(this);
        findViewById(R.id.setting_about_ll).setOnClickListener(this);
        findViewById(R.id.setting_exit_ll).setOnClickListener(this);
        // Taps on this view only increase clickCount; see onClick.
        findViewById(R.id.settingId).setOnClickListener(this);
    }

    /***
     * 退出登录
     */
    private void logout() {
        LogoutReq queryReq = new LogoutReq();
        ApiRequest.doGet().setTarget(queryReq, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                // Paired with a dismissLoading call in each of the other three callbacks.
                showLoading("");
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();

                State state = (State) obj;
                if (state != null && state.isState()) {
                    // NotificationManager.cancelAll removes every notification this app has shown,
                    // in addition to PushDataHandler.cancelNotifications below.
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    //取消掉所有通知
                    mNotificationManager.cancelAll();
                    //清空账户本地信息
                    YJApplication.getInstance2().userId = "";

                    // The new user info keeps only the mobile number from the old one.
                    UserInfoResp userInfo = new UserInfoResp();
                    userInfo.setMobile(YJApplication.getInstance2().getUserInfo().getMobile());
                    YJApplication.getInstance2().setUserInfo(userInfo);
                    new PushDataHandler().cancelNotifications();

                    EventBus.getDefault().post(new LogoutEvent());
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                } else {
                    // Reached when the State is null or its isState is false; the session is left
                    // as it was.
                    ToastUtils.showToast(SettingActivity.this, getString(R.string.setting_logout_error));
                }


            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException exception) {
                dismissLoading();
                ToastUtils.showToast(SettingActivity.this, exception.getMessage());

            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * 显示登出对话框
     */
    private void showExitDialog() {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle(getString(R.string.setting_page_exit_notice));
        dialog.setContent(getString(R.string.setting_page_exit_notice_info));
        dialog.setCancelable(false);
        dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                // The dialog is dismissed before the unbind and logout calls.
                dialog.dismissDialog();
                // The device is unbound before the logout request, so it stays unbound even if
                // logout then fails.
                PushDeviceApi.getInstance().unbindDevice(SpUtils.getString4(VelvovanApplication.getAppContext(), "token"));

                logout();
            }
        });
        dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {

            }
        });
        dialog.show();
    }

    /**
     * The count lasts for this activity's lifetime, has no time window and is reset only on
     * reaching 10. For example, taps 10 and 20 each open the test page.
     */
    private int clickCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_message_ll:
                //消息设置
                startActivity(new Intent(SettingActivity.this, SettingMessageActivity.class));
                break;
            case R.id.setting_about_ll:
                //关于
                startActivity(new Intent(SettingActivity.this, SettingAboutActivity.class));
                break;
            case R.id.settingId:
                //连续点击10次进入测试页面
                clickCount++;
                if (clickCount == 10) {
                    startActivity(new Intent(SettingActivity.this, TestActivity.class));
                    clickCount = 0;
                }
                break;
            case R.id.setting_exit_ll:
                //退出
                showExitDialog();
                break;
            default:
                break;
        }
    }

}
