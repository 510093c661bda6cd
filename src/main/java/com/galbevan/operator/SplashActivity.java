/*
 * Shows a splash screen with a short countdown, then opens the main screen for a logged-in user or
 * the login screen otherwise. onCreate starts analytics, requests server settings for logged-in
 * users, and schedules message 0 on the handler 200 ms later. That message either closes the
 * activity at once when the stored push flag is set, or starts countDownTask, which ticks once per
 * second until it calls initVaryView. Tapping the countdown text cancels both pending items and
 * jumps straight away, and onDestroy clears the handler queue so no tick fires afterwards.
 */
package com.galbevan.operator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.mine.login.LoginActivity;
import com.galbevan.operator.mine.login.api.SplashReq;
import com.galbevan.operator.mine.login.api.SplashResp;
import com.umeng.analytics.MobclickAgent;
import com.velvovan.common.ChannelUtils;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private ImageView splashImage;
    private TextView countDownText;
    private String jumpUrl;
    /**
     * Seconds left to show: starting at 2, the text reads "2s", "1s", then "0s", and navigation
     * happens about two seconds after the countdown starts.
     */
    private int countDown = 2;
    private ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_page);
        // Only logged-in users fetch the hotline and role type from the server.
        if(YJApplication.getInstance2().isLoggedIn()) {
            initContainer();
        }
        splashImage = findViewById(R.id.img_splash);
        countDownText = findViewById(R.id.tv_count_down_time);
        logoImage = findViewById(R.id.first_publish);
        logoImage.setVisibility(View.VISIBLE);
        logoImage.setImageResource(R.mipmap.logo);
        splashImage.setImageResource(R.mipmap.bg_splash_top);
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the pending start message and any queued tick are removed, so the countdown
                // cannot start another navigation after this one.
                handler.removeMessages(0);
                handler.removeCallbacks(countDownTask);
                initVaryView();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is sent from a worker thread, but it is delivered on the thread that
                // created the handler, 200 ms later.
                handler.sendEmptyMessageDelayed(0, 200);
            }
        }).start();
        // Analytics is configured with the install channel that ChannelUtils reads from the
        // application context.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(
                this,
                "YOUR_UMENG_APP_KEY",
                ChannelUtils.getChannel(getApplicationContext())));
    }

    /**
     * Created during field initialisation on the activity's thread, so handleMessage and every
     * posted countDownTask run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0 :
                    System.out.println("=======1" + SpUtils.getBoolean2(
                            VelvovanApplication.getAppContext(), "huawei_push_type"));
                    // 华为推送标记存在时清除标记并直接关闭
                    if (SpUtils.getBoolean2(VelvovanApplication.getAppContext(), "huawei_push_type")) {
                        // The flag is reset before closing, so only this launch ends early and the
                        // next launch runs the normal countdown.
                        SpUtils.putBoolean(VelvovanApplication.getAppContext(), "huawei_push_type", false);
                        System.out.println("=======2" + SpUtils.getBoolean2(
                                VelvovanApplication.getAppContext(), "huawei_push_type"));
                        finish();
                        return;
                    }
                    // A delay of 0 runs the first tick as soon as the queue reaches it.
                    handler.postDelayed(countDownTask, 0);

                    break;
                default:
                    break;
            }
        }
    };

    private void initVaryView() {
        if(YJApplication.getInstance2().isLoggedIn()) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == splashImage) {
            if (!TextUtils.isEmpty(jumpUrl)) {
                initVaryView();
            }
        }
    }

    Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            countDownText.setText(countDown + "s");
            // Trace: tick one shows "2s" and sets 1, tick two shows "1s" and sets 0, tick three
            // shows "0s" and navigates; the decrement comes after the check, so the zero test sees
            // the value just displayed.
            if (countDown == 0) {
                handler.removeCallbacks(this);
                initVaryView();
            } else {
                handler.postDelayed(countDownTask, 1000);
            }
            countDown--;
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback, which stops a queued tick from
        // opening a screen after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initContainer() {
        final SplashReq splashReq = new SplashReq();
        // Only onSuccess acts; empty or failed responses leave the stored hotline and role type as
        // they were.
        ApiRequest.doGet().setTarget(splashReq, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                if(data!=null){
                    SplashResp splashResp = (SplashResp)data;
                    if(splashResp!=null){
                        // An empty hotline keeps the previous value, while the role type is
                        // written whenever a response object arrives.
                        if(!TextUtils.isEmpty(splashResp.getHotline())){
                            YJApplication.getInstance2().setHotline(splashResp.getHotline());
                        }
                        YJApplication.getInstance2().setUserRoleType(((SplashResp) data).getRoleType());
                    }
                }

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {

            }

        }).setApiName(this.toString()).build().execute();
    }
}
