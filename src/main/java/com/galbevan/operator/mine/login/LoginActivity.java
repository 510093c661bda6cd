/*
 * Login screen with two tabs in a pager: phone number with SMS code, and user name with password.
 * onCreate may request runtime permissions. initVaryView then inflates both pages and wires their
 * watchers and clicks, and the shared fields mobile, inputAuthCode, countingDown and loginType
 * decide which buttons are enabled. Tapping the code link validates the number and calls
 * initContainer to send LoginAuthCodeReq; on success a 60 second AuthCodeTimer starts. Tapping
 * login reads the current tab's fields and calls login, which sends LoginReq, stores the returned
 * user in the application object, opens MainActivity and finishes. Certain error codes open a
 * dialog that launches a WeChat mini program instead of showing a toast.
 */
package com.galbevan.operator.mine.login;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.MainActivity;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.login.api.LoginAuthCodeReq;
import com.galbevan.operator.mine.login.api.LoginReq;
import com.galbevan.operator.mine.setPerson.api.State;
import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.galbevan.pushlib.bean.PushDeviceApi;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvovan.common.request.client.ApiConfig;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.request.client.EnvironmentManager;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.eventbus.LoginEvent;
import com.velvovan.common.util.PhoneNumberValidator;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.CustomBottomSheetDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;
import com.velvovan.core.http.ApiRequest.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Login module
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the two login pages: item 0 is the code page and item 1 the password page, matching
     * loginType 1 and 2.
     */
    private LoginViewPager viewPager;
    /**
     * onClick compares the clicked view against these tab references to switch loginType and page.
     */
    private TextView authButton;
    private TextView passwordButton;
    /**
     * Shown while the code tab is active; fadeSwitch swaps it with forgetPasswordView when the tab
     * changes.
     */
    private TextView authTip;
    /**
     * Requests an SMS code and also shows the countdown text; its listener is removed while
     * disabled or counting down, so taps do nothing then.
     */
    private TextView getAuthCodeView;
    private TextView forgetPasswordView;
    /**
     * updateLoginButton sets clickability, background and listener together.
     */
    private Button loginButton;

    private EditText authCodeEdit;
    private EditText mobileEdit;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private TextView areaCodeView;
    private RelativeLayout areaCodeLayout;

    private LinearLayout otherLoginLayout;
    private ImageView weixinIcon;
    /**
     * The current countdown, replaced by startCountDown and cancelled in onDestroy so its
     * callbacks stop with the screen.
     */
    private AuthCodeTimer authCodeTimer;

    private int loginType = 1;// 登录类型：1-验证码登录、2-密码登录、3-微信登录
    private String mobile;// 手机号
    private String authCode;// 验证码
    private String userName;// 用户名
    private String password;// 密码
    private String areaCode;// 地区码

    private LoginReq loginReq;
    private LoginAuthCodeReq authCodeReq;

    /**
     * True from startCountDown until the timer's onFinish or a failed code request; while true
     * with "+86", the mobile watcher keeps the code link disabled.
     */
    private boolean countingDown = false;
    /**
     * Mirrors the code field on every keystroke and starts empty, so length checks never see null;
     * exactly 6 characters counts as a complete code.
     */
    private String inputAuthCode = "";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_login, false);
        // On API 23 and up, a missing grant leads to checkPermissions, and so does a grant whose
        // app-ops mode is not allowed.
        int phoneState = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (phoneState != PackageManager.PERMISSION_GRANTED) {
                //请求授权
                checkPermissions();
            } else {
                // A runtime grant can still be overridden in app ops, so the op mode is checked
                // too; any mode other than MODE_ALLOWED triggers the request.
                AppOpsManager manager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
                if (!(manager.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, android.os.Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED)) {
                    checkPermissions();
                }
            }
        }
        // 初始化需要动态变化的界面
        initVaryView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the application's refresh on every resume, including the first one after onCreate.
        YJApplication.getInstance2().refresh();
    }

    @Override
    protected void onDestroy() {
        // cancel does not call onFinish, so no view updates run while the activity is being
        // destroyed.
        if (null != authCodeTimer) {
            authCodeTimer.cancel();
        }
        super.onDestroy();
    }

    // 更新获取验证码控件状态
    private void updateAuthCodeButton(boolean canClick) {
        // When the link is enabled, the login button follows the code field: "12345" keeps it
        // disabled and "123456" enables it. Disabling the link also disables login, except on the
        // password tab, where updateLoginButton overrides it.
        if (canClick) {
            getAuthCodeView.setTextColor(getResources().getColor(R.color.color_FAD330));
            getAuthCodeView.setOnClickListener(this);
            if (inputAuthCode.length() == 6) {
                updateLoginButton(true);
            } else {
                updateLoginButton(false);
            }
        } else {
            getAuthCodeView.setTextColor(getResources().getColor(R.color.color_B4B9BF));
            getAuthCodeView.setOnClickListener(null);
            updateLoginButton(false);
        }
    }

    // 更新登录控件状态
    private void updateLoginButton(boolean canLogin) {
        // The code tab's fields and countdown call this too. On the password tab the button stays
        // tappable, since loginByPassword checks its own fields.
        canLogin = canLogin || loginType == 2;
        // Clickability, background image and listener switch together, so a disabled button
        // neither looks active nor handles taps.
        if (canLogin) {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.mipmap.login_btn_bg);
            loginButton.setOnClickListener(this);
        } else {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.mipmap.login_btn_bg_h);
            loginButton.setOnClickListener(null);
        }
    }

    // 初始化登录方式容器一
    private void initAuthView(View view) {
        // The mobile number is read from my_user_name and the SMS code from my_user_pwd.
        mobileEdit = (EditText) view.findViewById(R.id.my_user_name);
        authCodeEdit = (EditText) view.findViewById(R.id.my_user_pwd);
        getAuthCodeView = (TextView) view.findViewById(R.id.get_auth_code);
        areaCodeLayout = (RelativeLayout) view.findViewById(R.id.rl_area_code);
        areaCodeView = (TextView) view.findViewById(R.id.tv_area_code);
        areaCodeLayout.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputAuthCode = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged has already stored the text. Login is enabled only when the code
                // is 6 characters and mobile is exactly 11; a 10-character number with a 6-digit
                // code keeps it disabled.
                if (inputAuthCode.length() == 6) {//验证码的长度是正确的
                    if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {//手机号的长度是正确的
                        updateLoginButton(true);
                    } else {//手机号的长度是错误的，则登录按钮不能点击
                        updateLoginButton(false);
                    }
                } else {//验证码的长度不正确，则按钮不能点击
                    updateLoginButton(false);
                }
            }
        });
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobile = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With "+86" the code link needs exactly 11 characters and no running countdown.
                // Any other area code enables it for any non-empty input, even mid-countdown,
                // though the next onTick removes the listener again.
                if ("+86".equals(areaCodeView.getText().toString())) {
                    if (mobile.length() == 11) {
                        if (countingDown) {
                            updateAuthCodeButton(false);
                        } else {
                            updateAuthCodeButton(true);
                        }
                    } else {
                        updateAuthCodeButton(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(mobile)) {
                        updateAuthCodeButton(true);
                    } else {
                        updateAuthCodeButton(false);
                    }
                }
            }
        });

        // Prefills the number from the stored user info; setText also runs the mobile watcher
        // above before the explicit 11-character check below.
        mobile = YJApplication.getInstance2().getUserInfo().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            mobileEdit.setText(mobile);

            if (mobile.length() == 11) {
                updateAuthCodeButton(true);
            }
        }
    }

    // 初始化容器二
    private void initPasswordView(View view) {
        // Password fields get no watchers; they are only read when login is tapped.
        userNameEdit = (EditText) view.findViewById(R.id.user_name);
        passwordEdit = (EditText) view.findViewById(R.id.user_pwd);
    }

    // 初始化动态界面
    private void initVaryView() {
        authButton = (TextView) findViewById(R.id.auth_button);
        passwordButton = (TextView) findViewById(R.id.password_button);
        loginButton = (Button) findViewById(R.id.btn_login);

        loginButton.setOnClickListener(this);
        authButton.setOnClickListener(this);
        passwordButton.setOnClickListener(this);

        // This must follow setOnClickListener, which makes the view clickable again; the button
        // starts disabled until a watcher or the password tab enables it.
        loginButton.setClickable(false);

        // 使用LayoutInflater来加载多个界面
        LayoutInflater inflater = LayoutInflater.from(this);
        // 初始化
        View view1 = inflater.inflate(R.layout.view_login_auth, null);
        // Pages are inflated without a parent and attached later by the pager adapter, so
        // initAuthView's prefill and button updates run on detached views.
        View view2 = inflater.inflate(R.layout.view_login_password, null);
        initAuthView(view1);
        initPasswordView(view2);

        // 加入界面集合
        List<View> views = new ArrayList<View>();
        // The order fixes page indexes (code page 0, password page 1), and onClick relies on them.
        views.add(view1);
        views.add(view2);

        viewPager = (LoginViewPager) findViewById(R.id.pager);

        LoginViewPagerAdapter viewAdapter = new LoginViewPagerAdapter(views);
        viewPager.setAdapter(viewAdapter);
        viewPager.setCurrentItem(0);

        authTip = (TextView) findViewById(R.id.auth_tip);
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        authTip.setVisibility(View.VISIBLE);
        forgetPasswordView.setVisibility(View.INVISIBLE);
        forgetPasswordView.setOnClickListener(this);
        // Fades forgetPasswordView down to alpha 0, so the later switch to the password tab fades
        // it in from transparent.
        fadeSwitch(forgetPasswordView, authTip);

        otherLoginLayout = (LinearLayout) findViewById(R.id.layout_other_login);
        weixinIcon = (ImageView) findViewById(R.id.icon_weixin);
        weixinIcon.setOnClickListener(this);

        // Opens a server picker only outside the online environment.
        findViewById(R.id.login_top_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //非线上环境才可切换服务器
                if (EnvironmentManager.isOnline()){
                    return;
                }

                // Shows the current base URL before the picker opens.
                ToastUtils.showToast(LoginActivity.this, ApiConfig.getBaseUrl());

                CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(LoginActivity.this);
                dialog.addItem(new DialogItem(null, "开发环境"));
                dialog.addItem(new DialogItem(null, "测试环境"));
                dialog.addItem(new DialogItem(null, "预发布环境"));
                dialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {
                    @Override
                    public void onItemClick3(DialogItem item, int position) {
                        // Picker positions 0, 1 and 2 map to environments 1, 2 and 3, and each
                        // choice toasts the resulting base URL; any other position changes
                        // nothing.
                        switch (position) {
                            case 0:
                                ApiConfig.setEnvironment(1);
                                ToastUtils.showToast(LoginActivity.this, ApiConfig.getBaseUrl());
                                break;
                            case 1:
                                ApiConfig.setEnvironment(2);
                                ToastUtils.showToast(LoginActivity.this, ApiConfig.getBaseUrl());
                                break;
                            case 2:
                                ApiConfig.setEnvironment(3);
                                ToastUtils.showToast(LoginActivity.this, ApiConfig.getBaseUrl());
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.showAtBottom();
            }
        });
    }

    // 根据选中的登录方式设置登录导航栏
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTabStyle(TextView tab, boolean selected) {
        // Selected tabs get the accent colour, background drawable and fake bold; unselected tabs
        // get the muted colour and no background.
        if (selected) {
            tab.setTextColor(getResources().getColor(R.color.color_3EB382));
            tab.setBackground(getResources().getDrawable(R.drawable.login_text_bg));
        } else {
            tab.setTextColor(getResources().getColor(R.color.color_5E646B));
            tab.setBackground(null);
        }
        tab.getPaint().setFakeBoldText(selected);
    }

    // 忘记密码或免费获取验证文字的显示或消失
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void fadeSwitch(final TextView target, final TextView replacement) {
        // Fades target out over 500 ms; only when that ends does it hide target and fade
        // replacement in over another 500 ms, about one second in all. The second animation clears
        // its listener because a view's animator keeps its listener between animations, so an end
        // callback left from an earlier switch would run again.
        target.animate()
                .alpha(0)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        target.setVisibility(View.INVISIBLE);
                        replacement.setVisibility(View.VISIBLE);
                        replacement.animate()
                                .alpha(1)
                                .setDuration(500)
                                .setListener(null);
                    }
                });
    }

    /**
     * Only types 1 and 2 send a request; otherwise the argument does not change what is sent.
     */
    private void login(int loginType) {

        // 微信登录(3)不在此处理
        if (loginType != 3) {

            // Created once and reused; all four fields are copied from the activity's current
            // values before each send.
            if (loginReq == null) {
                loginReq = new LoginReq();
            }
            loginReq.setAuthCode(authCode);
            loginReq.setMobile(mobile);
            loginReq.setPassword(password);
            loginReq.setUserName(userName);

            ApiRequest.doGet()
                    .setTarget(loginReq, new ApiCallback() {
                        @Override
                        public void onStart() {
                            showLoading("");
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // A non-null result is cast to UserInfoResp and stored in the
                            // application: user type 2, the user info, userId from the ticket, and
                            // the role type. The login flag goes to shared preferences, the device
                            // is bound for push with the login token, and a LoginEvent is posted.
                            // MainActivity opens even when the result is null.
                            dismissLoading();

                            if (null != result) {
                                UserInfoResp resp = (UserInfoResp) result;
                                if (null != resp) {
                                    YJApplication.getInstance2().setUserType(2);
                                    YJApplication.getInstance2().setUserInfo(resp);
                                    YJApplication.getInstance2().userId = resp.getTicket();
                                    YJApplication.getInstance2().setUserRoleType(resp.getRoleType());
                                    SpUtils.putBoolean(LoginActivity.this, "LOGIN_STATE", true);
                                    PushDeviceApi.getInstance().bindDevice(VelvovanApplication.getInstance().loginToken);
                                    EventBus.getDefault().post(new LoginEvent());
                                }
                            }

                            // Open the main page and close the login page
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void onEmpty() {
                            // Only hides the spinner; the user stays on this screen with no
                            // message.
                            dismissLoading();
                        }

                        @Override
                        public void onError(ApiException e) {
                            dismissLoading();

                            // Codes 1004 and 1026 open the mini-program dialog; any other error
                            // shows its message as a toast.
                            boolean shouldShowMiniProgram = (e.getErrorCode() == 1004);
                            shouldShowMiniProgram |= (e.getErrorCode() == 1026);

                            if (shouldShowMiniProgram) {//登录权限异常
                                showMiniProgramDialog();
                            } else {
                                ToastUtils.showToast(LoginActivity.this, e.getMessage());
                            }
                        }
                    })
                    .setApiName(this.toString())
                    .build().execute();

        }
    }

    /**
     * Sends LoginAuthCodeReq for the current mobile; only onAuthCodeClick calls it, after its
     * checks pass.
     */
    private void initContainer() {
        if (authCodeReq == null) {
            authCodeReq = new LoginAuthCodeReq();
        }

        authCodeReq.setMobile(mobile);

        ApiRequest.doGet().setTarget(authCodeReq, new ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                if (null != result) {
                    State state = (State) result;
                    if (null != state) {
                        // A true state starts the 60 s countdown. False shows an error, cancels
                        // any running timer and calls its onFinish by hand, since cancel does not.
                        if (state.isState()) {
                            startCountDown();
                        } else {
                            ToastUtils.showToast(LoginActivity.this, getString(R.string.login_page_get_auto_code_error));
                            if (null != authCodeTimer) {
                                authCodeTimer.cancel();
                                authCodeTimer.onFinish();
                            }
                            // These lines repeat what onFinish does, so the link is reset even
                            // when no timer existed.
                            updateAuthCodeButton(true);
                            getAuthCodeView.setText(getString(R.string.login_page_get_auto_code));
                            getAuthCodeView.setOnClickListener(LoginActivity.this);
                            countingDown = false;
                        }
                    }
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                // Here only code 400 opens the mini-program dialog; the login path uses 1004 and
                // 1026 instead.
                if (e.getErrorCode() == 400) {
                    showMiniProgramDialog();
                } else {
                    ToastUtils.showToast(LoginActivity.this, e.getMessage());
                }
            }
        })
                .setApiName(this.toString())
                .build().execute();
    }

    /**
     * Non-cancelable dialog whose right button launches the release build of a WeChat mini program
     * through the Open SDK and then dismisses the dialog; the left button text is set to empty.
     */
    private void showMiniProgramDialog() {
        final VelvoVanDialog dialog = new VelvoVanDialog(LoginActivity.this);
        dialog.setTitle(getResources().getString(R.string.login_page_tip_dialog_title));
        dialog.setContent(getResources().getString(R.string.login_page_tip_dialog_content));
        dialog.setCancelable(false);
        dialog.setRightButton(getResources().getString(R.string.login_page_tip_dialog_button),
                new VelvoVanDialog.RightClickListener() {
                    @Override
                    public void onClick2() {

                        // 通过WXAPIFactory工厂，获取IWXAPI的实例
                        IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WX_APP_ID");

                        // 小程序特殊处理
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始ID
                        req.path = "";// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                        dialog.dismissDialog();

                    }
                });
        dialog.setLeftText("");
        dialog.show();
    }

    /**
     * Cancels any running timer and runs its onFinish first, so two timers never update the same
     * view. countingDown is set after that, since onFinish clears it.
     */
    private void startCountDown() {
        if (null != authCodeTimer) {
            authCodeTimer.cancel();
            authCodeTimer.onFinish();
        }
        authCodeTimer = new AuthCodeTimer(60000L, 1000);
        authCodeTimer.start();
        countingDown = true;
    }

    // 获取验证码计时器
    class AuthCodeTimer extends CountDownTimer {
        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the code link, restores its label and clears countingDown without
            // rechecking the mobile number.
            updateAuthCodeButton(true);
            getAuthCodeView.setText(getString(R.string.login_page_get_auto_code));
            getAuthCodeView.setOnClickListener(LoginActivity.this);

            countingDown = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, e.g. 59400 ms becomes "59s". The listener is
            // removed on every tick, so a watcher that re-enabled the link is overridden within a
            // second.
            getAuthCodeView.setText(millisUntilFinished / 1000 + "s");
            getAuthCodeView.setOnClickListener(null);
        }
    }

    /**
     * Needs a non-empty mobile. An empty area-code label counts as "+86", and only "+86" numbers
     * go through PhoneNumberValidator before the request.
     */
    private void onAuthCodeClick() {
        areaCode = areaCodeView.getText().toString();
        // 判断手机号
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, R.string.login_page_mobile_empty);
        } else {
            areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
            // 只校验国内手机号
            if (areaCode.equals("+86")) {
                if (!PhoneNumberValidator.isMobileNumber(mobile)) {
                    ToastUtils.showToast(this, R.string.login_page_please_input_true_mobile);
                    return;
                }
            }
            // 发送获取验证码请求
            initContainer();
        }
    }

    // 登录方式一
    private void loginByAuthCode() {
        // Rereads all three inputs from the views, then checks in order: mobile present, code
        // present, "+86" number format. The first failure shows a toast and stops.
        mobile = mobileEdit.getText().toString();
        authCode = authCodeEdit.getText().toString();
        areaCode = areaCodeView.getText().toString();

        // 判断手机号
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, R.string.login_page_mobile_empty);
            return;
        }
        // 判断验证码
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(this, R.string.login_page_please_input_auto_code);
            return;
        }
        areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;

        // 只校验国内手机号
        if (areaCode.equals("+86")) {
            if (!PhoneNumberValidator.isMobileNumber(mobile)) {
                ToastUtils.showToast(this, R.string.login_page_please_input_true_mobile);
                return;
            }
        }
        login(1);
    }

    // 登录方式二
    private void loginByPassword() {
        // Both values are trimmed, so input of only spaces counts as empty; the user name is
        // checked first, and only one message is shown.
        userName = userNameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(this, R.string.login_page_username_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.login_page_password_empty);
        } else {
            login(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view identity; the login button branches on loginType, so the active tab
        // decides which check runs.
        if (v == loginButton) {
            if (loginType == 1) {
                loginByAuthCode();
            } else if (loginType == 2) {
                loginByPassword();
            }
        } else if (v == authButton) {
            loginType = 1;
            viewPager.setCurrentItem(0);
            setTabStyle(authButton, true);
            setTabStyle(passwordButton, false);
            fadeSwitch(forgetPasswordView, authTip);
        } else if (v == passwordButton) {
            // loginType is set before updateLoginButton so its type-2 override applies; on this
            // tab every later call leaves the button enabled.
            loginType = 2;
            viewPager.setCurrentItem(1);
            // loginByPassword checks the fields itself
            updateLoginButton(true);
            setTabStyle(authButton, false);
            setTabStyle(passwordButton, true);
            fadeSwitch(authTip, forgetPasswordView);
        } else if (v == getAuthCodeView) {
            onAuthCodeClick();
        } else if (v == weixinIcon) {
            this.loginType = 3;
        } else if (v == forgetPasswordView) {
        }
    }

    /**
     * If any single permission is missing, the whole list is requested in one prompt with request
     * code 100.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_LOGS) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.SET_DEBUG_APP) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_APN_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS}, 100);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100 is handled. Location starts if fine location was granted, whatever
        // happened to the others; otherwise a toast says the app may not work and permissions can
        // be re-enabled in system settings.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                //权限授权的弹窗，在点击开启后则成功初始化。初始化位置
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    VelvovanApplication.getInstance().getLocationService().startLocation();
                } else {
                    ToastUtils.showToast(this, "您拒绝授权,会导致应用无法正常使用，可以在系统设置中重新开启权限");
                }
                break;
            default:
                break;
        }
    }
}
