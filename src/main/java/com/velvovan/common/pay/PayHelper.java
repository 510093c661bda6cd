/*
 * Starts WeChat and Alipay app payments from an Activity and turns the Alipay outcome into UI.
 * wxPay first checks that the WeChat package is installed, then copies the server's prepay fields
 * from RespPay into a WeChat PayReq and hands it to the WeChat app. aliPay runs the blocking
 * Alipay call on a new thread and posts the raw result string to handler. handler parses it on the
 * thread that built this object, then opens PayStatusActivity, posts a PaySuccessEvent, or shows a
 * toast.
 */
package com.velvovan.common.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.eventbus.PaySuccessEvent;
import com.velvovan.common.pay.alipay.PayResult;
import com.velvovan.common.pay.bean.RespPay;
import com.velvovan.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PayHelper {

    /**
     * Used for the install check, the SDK calls, starting PayStatusActivity and showing toasts, so
     * it must still be valid when a pending Alipay result arrives.
     */
    private Activity activity;
    private int payType;

    public PayHelper(Activity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    public void wxPay(RespPay resultBean) {
        // Without the WeChat package no request is built; the toast tells the user the app is not
        // installed.
        if (isWeChatInstalled()) {

            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = resultBean.getAppId();
            request.partnerId = resultBean.getMchId();
            request.prepayId = resultBean.getPrepayId();
            // Fixed package value sent with every app payment request; the other fields come from
            // the server reply and must match what the server signed.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = resultBean.getNonceStr();
            request.timeStamp = resultBean.getTimeStamp();
            request.sign = resultBean.getSign();
            msgApi.sendReq(request);
        } else {
            ToastUtils.showToast(activity, "您还未安装此应用");
        }
    }

    /**
     * Created with the constructing thread's Looper, so PayHelper must be built on a thread that
     * has one, normally the main thread; startActivity, the EventBus post and the toasts all run
     * there.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what is 1 only for the messages that aliPay sends.
                case 1:

                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent();
                        // type 1 tells PayStatusActivity the payment succeeded; the 4000 branch
                        // below sends type 2 instead.
                        intent.putExtra("type", 1);
                        // The target is named by a class string inside this app's own package, so
                        // an activity with exactly this name must be part of the app.
                        intent.setComponent(new ComponentName(
                                VelvovanApplication.getAppContext()
                                        .getPackageName(), "com.galbevan.operator.order.activity.PayStatusActivity"));
                        activity.startActivity(intent);
                        // Posted only on status 9000, after the status screen has been started.
                        EventBus.getDefault().post(new PaySuccessEvent());
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 2);
                        intent.setComponent(new ComponentName(
                                VelvovanApplication.getAppContext()
                                        .getPackageName(), "com.galbevan.operator.order.activity.PayStatusActivity"));
                        activity.startActivity(intent);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(activity, "支付结果确认中");

                        } else {
                            // 其他值判断为支付失败，包括用户主动取消支付，或者网络错误
                            if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtils.showToast(activity, "支付取消,请重新支付");
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                ToastUtils.showToast(activity, "网络连接出错,请重新支付");
                            } else {
                                ToastUtils.showToast(activity, "支付失败,请重新支付");
                            }
                        }
                    }
                    break;

            }
        }
    };

    /**
     * payInfo is the signed order string for the Alipay SDK; this method returns at once, and the
     * outcome arrives later through handler.
     */
    public void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // Carries the SDK's raw result string, which PayResult parses inside handler.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        // PayTask.pay blocks until the user finishes paying, so it runs off the calling thread.
        payThread.start();
    }

    public boolean isWeChatInstalled() {
        // Package name of the WeChat app.
        return isAppInstalled(activity, "com.tencent.mm");
    }

    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            // Throws NameNotFoundException when the package is absent; pi then stays null and the
            // method returns false.
            pi = pm.getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }

        return pi != null;

    }

}
