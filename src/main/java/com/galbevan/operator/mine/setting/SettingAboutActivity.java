/*
 * Shows the app version and, when the version row is tapped, starts a manual update check through
 * UpdateService. On builds where EnvironmentManager reports not online, tapping the image offers
 * three server environments. Picking one first calls logout(), which sends LogoutReq, and then
 * sets ApiConfig's environment to 1, 2 or 3 and toasts the resulting base URL. A successful logout
 * clears the local session the same way the settings page does and opens the login page.
 */
package com.galbevan.operator.mine.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.login.LoginActivity;
import com.galbevan.operator.mine.setPerson.api.State;
import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.galbevan.operator.mine.setting.api.LogoutReq;
import com.galbevan.operator.mine.setting.update.UpdateService;
import com.galbevan.operator.push.navigation.PushDataHandler;
import com.velvovan.common.eventbus.LogoutEvent;
import com.velvovan.common.request.client.ApiConfig;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.request.client.EnvironmentManager;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.CustomBottomSheetDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.core.http.ApiException;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 设置关于页面
 */
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    private LinearLayout versionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_about, true);
        versionLayout = (LinearLayout) findViewById(R.id.llVersionLayout);
        versionLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.about_version);
        String versionName;
        try {
            // Reads this app's own versionName from the package manager; "1.0.0" is used only if
            // the package lookup throws.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        // Example: versionName 2.3.1 is shown as "V2.3.1".
        versionText.setText("V" + versionName);


        //非线上环境时可切换服务器环境
        findViewById(R.id.imgId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When online, the tap does nothing.
                if (!EnvironmentManager.isOnline()) {
                    // Shows the current base URL before a choice is made.
                    ToastUtils.showToast(SettingAboutActivity.this, ApiConfig.getBaseUrl());
                    CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(SettingAboutActivity.this);
                    // Item order fixes the mapping: positions 0, 1 and 2 become environments 1, 2
                    // and 3 below.
                    dialog.addItem(new DialogItem(null, "开发环境"));
                    dialog.addItem(new DialogItem(null, "测试环境"));
                    dialog.addItem(new DialogItem(null, "预发布环境"));
                    dialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {
                        @Override
                        public void onItemClick3(DialogItem item, int position) {
                            // logout() is called for every position, including the default branch,
                            // before setEnvironment is called.
                            logout();
                            switch (position) {
                                case 0:
                                    ApiConfig.setEnvironment(1);
                                    ToastUtils.showToast(SettingAboutActivity.this, ApiConfig.getBaseUrl());
                                    break;
                                case 1:
                                    ApiConfig.setEnvironment(2);
                                    ToastUtils.showToast(SettingAboutActivity.this, ApiConfig.getBaseUrl());
                                    break;
                                case 2:
                                    ApiConfig.setEnvironment(3);
                                    ToastUtils.showToast(SettingAboutActivity.this, ApiConfig.getBaseUrl());
                                    break;
                                default:

                                    break;
                            }
                        }
                    });
                    dialog.showAtBottom();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == versionLayout) {
            // 手动检查更新: 不受三天间隔限制, 已是最新版本时提示
            Intent intent = new Intent(this, UpdateService.class);
            intent.putExtra("isCheckVersion", true);
            intent.putExtra("isControlTime", false);
            // The choice between checking and installing is left to UpdateService, based on the
            // two extras.
            startService(intent);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // onStart and onEmpty do nothing here, so no loading indicator is shown and an empty
        // response shows nothing.
        LogoutReq queryReq = new LogoutReq();
        ApiRequest.doGet().setTarget(queryReq, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object obj) {

                // Success needs a non-null State whose isState is true; anything else shows the
                // logout error toast.
                State state = (State) obj;
                if (state != null && state.isState()) {
                    //清空账户本地信息
                    YJApplication.getInstance2().userId = "";

                    // Replacing the cached user info with a new object that carries only the
                    // mobile number drops every other field.
                    UserInfoResp userInfo = new UserInfoResp();
                    userInfo.setMobile(YJApplication.getInstance2().getUserInfo().getMobile());
                    YJApplication.getInstance2().setUserInfo(userInfo);
                    new PushDataHandler().cancelNotifications();

                    // LogoutEvent is posted before LoginActivity is started; this page itself is
                    // not finished here.
                    EventBus.getDefault().post(new LogoutEvent());
                    startActivity(new Intent(SettingAboutActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showToast(SettingAboutActivity.this, getString(R.string.setting_logout_error));
                }

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException exception) {

                // The exception message is shown as it is.
                ToastUtils.showToast(SettingAboutActivity.this, exception.getMessage());

            }
        }).setApiName(toString()).build().execute();
    }

}
