/*
 * A demo screen whose ten buttons all go to one click dispatcher. The buttons try out hashing and
 * signing, share and environment dialogs, a confirm dialog, loading/empty/error status views, a
 * GET request, and opening BrowserActivity. onCreate sets the layout and then calls initVaryView,
 * which finds the views and builds varyView6. messageHandler is the shared link: a delayed message
 * 0, 1 or 2 changes varyView6 two seconds after showLoading. The request callback in initContainer
 * stores bindResponse and then sends message 3, so the handler writes its text into infoText.
 */
package com.velvovan.demo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.R;
import com.velvovan.common.crypto.SignUtil;
import com.velvovan.common.db.DaoManager;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.request.client.ApiConfig;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.Md5Utils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.TwoButtonDialog;
import com.velvovan.common.view.dialog.CustomBottomSheetDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.common.view.dialog.ShareDialog;
import com.velvovan.core.http.ApiException;
import com.velvovan.demo.model.ReqBindDevice;
import com.velvovan.demo.model.RespBindDevice;

/**
 * Acts as the single OnClickListener for every button; onClick branches on the clicked view's id.
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {
    private Button btnMd5;

    private Button btnSecond;
    private TextView infoText;
    private StatusView varyView6;
    /**
     * Filled only by onSuccess in initContainer and read only by the handler for message 3; it
     * stays null until a request succeeds.
     */
    private RespBindDevice bindResponse;
    private LinearLayout infoLayout;
    private SmartRefreshLayout refreshLayout;
    private CheckBox checkBox;
    private ImageView imageView;
    private Button btnShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initVaryView's findViewById calls and the
        // StatusView container depend on it.
        setTitleContentView(R.layout.activity_test_layout, true);

        initVaryView();

        // Loads every row from the user DAO of the shared DaoSession and logs their combined
        // string form.
        Log.i("info====", DaoManager.getInstance(this).getDaoSession().getUserDao().loadAll().toString());
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it uses that
     * thread's looper. Codes 0, 1 and 2 switch varyView6 to content, empty or error, and code 3
     * shows bindResponse.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    varyView6.showContent();

                    break;
                case 1:
                    varyView6.showEmpty();
                    break;
                case 2:
                    varyView6.showError();
                    break;
                case 3:
                    // Message 3 is only sent right after onSuccess assigns bindResponse, so it has
                    // a value by the time this runs.
                    infoText.setText(bindResponse.toString());
                    break;
            }
        }


    };

    private Button btnEnv;
    private Button btnConfirm;
    private Button btnLoading;
    private Button btnEmpty;
    private Button btnError;
    private Button btnSign;
    private Button btnBrowser;

    @SuppressLint("NewApi")
    private void initVaryView() {

        btnMd5 = (Button) findViewById(R.id.bt1);
        btnSecond = (Button) findViewById(R.id.bt2);
        btnShare = findViewById(R.id.bt3);
        btnEnv = findViewById(R.id.bt4);
        btnConfirm = findViewById(R.id.bt5);
        btnLoading = findViewById(R.id.bt6);
        btnEmpty = findViewById(R.id.bt7);
        btnError = findViewById(R.id.bt8);
        btnSign = findViewById(R.id.bt9);
        btnBrowser = findViewById(R.id.bt10);
        checkBox = findViewById(R.id.checkboxId);
        imageView = findViewById(R.id.imageId);


        btnMd5.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnEnv.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnLoading.setOnClickListener(this);
        btnEmpty.setOnClickListener(this);
        btnError.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        btnBrowser.setOnClickListener(this);


        infoLayout = (LinearLayout) findViewById(R.id.llInfo);
        infoText = (TextView) findViewById(R.id.tvInfo);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // Wraps refreshLayout so the StatusView can swap between its content and the three
        // inflated views (loading, empty, error); each is inflated without a parent.
        varyView6 = new StatusView.StatusViewBuilder().setContainer(refreshLayout)
                .setLoadingView(LinearLayout.inflate(this, R.layout.layout_loadingview, null))
                .setEmptyView(LinearLayout.inflate(this, R.layout.layout_emmpty, null))
                .setErrorView(LinearLayout.inflate(this, R.layout.layout_error, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry always ends in the content state: the loading view shows now, and
                        // message 0 arrives 2000 ms later.
                        varyView6.showLoading();
                        messageHandler.sendEmptyMessageDelayed(0, 2 * 1000);
                    }
                }).build();

        // Loads a fixed remote thumbnail into imageView through ImageLoader2.
        ImageLoader2.loadImage(this, "http://image.example/2ykp3bon9r1xt4at5erydwdj9zybu9at.jpg!thumb/fw/50", imageView);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt1) {
            // Shows the BaseActivity loading indicator, which stays up until the bt2 branch calls
            // dismissLoading.
            showLoading();
            try {
                // Logs an MD5 digest and a SignUtil signature of fixed inputs; a failure in either
                // is caught and printed, so the click never crashes the screen.
                LogUtils.info("info=====MD5", Md5Utils.md5("{\"model\":\"HUAWEI NXT-AL10\",\"idfa\":\"860000000000001\",\"os\":\"7.0\",\"screen\":\"1080*1821\",\"uniqId\":\"00000000-0000-3000-8000-000000000001\",\"networkState\":6,\"version\":\"1.0\",\"from\":\"00000\",\"appIdentifier\":\"com.example.operator\",\"cityName\":\"北京市\",\"latlng\":\"40.000000,116.300000\",\"deviceType\":\"android\"}1516267070797SIGN_SALT"));

                LogUtils.info("info=====sign", SignUtil.sign("{\"model\":\"MI 5s Plus\",\"idfa\":\"860000000000002\",\"os\":\"6.0.1\",\"screen\":\"1080*1920\",\"uniqId\":\"00000000-0000-3000-8000-000000000002\",\"networkState\":6,\"version\":\"1.0\",\"from\":\"00000\",\"appIdentifier\":\"com.example.operator\",\"cityName\":\"北京市\",\"latlng\":\"40.000000,116.300000\",\"deviceType\":\"android\"}1516240098920SIGN_SALT"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.bt2) {
            dismissLoading();
        } else if (id == R.id.bt3) {

            // The four items are added in order, so the index passed to onItemClick5 is 0 to 3 in
            // that order; no case does anything yet.
            ShareDialog shareDialog = new ShareDialog(this, "分享至");
            shareDialog.addItem(new DialogItem(this, "微信", R.mipmap.icon_weixin));
            shareDialog.addItem(new DialogItem(this, "朋友圈", R.mipmap.icon_friendship));
            shareDialog.addItem(new DialogItem(this, "QQ", R.mipmap.icon_qq));
            shareDialog.addItem(new DialogItem(this, "新浪微博", R.mipmap.icon_weibo));
            shareDialog.setOnItemClickListener(new ShareDialog.ItemClickListener() {
                @Override
                public void onItemClick5(DialogItem item, int index) {
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                    }
                }
            });
            shareDialog.showAtBottom();


        } else if (id == R.id.bt4) {
            // Items 0, 1 and 2 map to environments 1, 2 and 3; any other index leaves the
            // environment unchanged.
            CustomBottomSheetDialog sheetDialog = new CustomBottomSheetDialog(this);
            sheetDialog.addItem(new DialogItem(null, "开发环境"));
            sheetDialog.addItem(new DialogItem(null, "测试环境"));
            sheetDialog.addItem(new DialogItem(null, "预发布环境"));
            sheetDialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {
                @Override
                public void onItemClick3(DialogItem item, int index) {
                    switch (index) {
                        case 0:
                            // For example, picking the first item sets environment 1, and the
                            // toast then shows whatever base URL ApiConfig returns after that
                            // change.
                            ApiConfig.setEnvironment(1);
                            ToastUtils.showToast(TestActivity.this, ApiConfig.getBaseUrl());
                            break;
                        case 1:
                            ApiConfig.setEnvironment(2);
                            ToastUtils.showToast(TestActivity.this, ApiConfig.getBaseUrl());

                            break;
                        case 2:
                            ApiConfig.setEnvironment(3);
                            ToastUtils.showToast(TestActivity.this, ApiConfig.getBaseUrl());

                            break;
                    }
                }
            });
            sheetDialog.showAtBottom();

        } else if (id == R.id.bt5) {

            // Both button callbacks are empty, so the dialog only shows its title and message.
            TwoButtonDialog dialog1 = new TwoButtonDialog(this, new TwoButtonDialog.ClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {

                }
            });
            dialog1.setTitleText("温馨提示");
            dialog1.setContentText("确认是否删除xxx");
            dialog1.show();
        } else if (id == R.id.bt6) {
            //加载中状态
            varyView6.showLoading();
            // Example: the loading view appears at once, and 2000 ms later message 0 makes the
            // handler call showContent.
            messageHandler.sendEmptyMessageDelayed(0, 2 * 1000);

        } else if (id == R.id.bt7) {
            //空状态
            varyView6.showLoading();
            // After the 2000 ms delay, message 1 switches the view to its empty state.
            messageHandler.sendEmptyMessageDelayed(1, 2 * 1000);
        } else if (id == R.id.bt8) {
            //错误状态
            varyView6.showLoading();
            // Message 2 shows the error view, whose retry click goes back through the retry
            // listener set in initVaryView.
            messageHandler.sendEmptyMessageDelayed(2, 2 * 1000);
            // Besides the error demo, this also starts the location service held by VelvovanApplication.
            VelvovanApplication.getInstance().getLocationService().startLocation();
        } else if (id == R.id.bt9) {

            // Sends the bind request and also prints a SignUtil signature of a fixed string to
            // standard output.
            initContainer();
            try {
                System.out.println(SignUtil.sign("你猜啊哈呵呵呵呵呵呵"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.bt10) {

            // Opens BrowserActivity on top of this screen.
            startActivity(new Intent(this, BrowserActivity.class));

        }
    }

    /**
     * Builds a bind-device request with setting 2 and a fixed key and runs it as a GET named by
     * this activity's toString; of the four callbacks, only onSuccess acts.
     */
    private void initContainer() {
        ReqBindDevice reqBindDevice = new ReqBindDevice();
        reqBindDevice.setSetting(2);
        reqBindDevice.setKey("哈哈哈");
        ApiRequest.doGet()
                .setTarget(reqBindDevice, new ApiRequest
                        .ApiCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The cast assumes the response is a RespBindDevice; the result is kept
                        // for the handler to display.
                        bindResponse = (RespBindDevice) response;
                        Log.i("info====", response.toString());
                        // The TextView update goes through messageHandler, not straight from the
                        // callback.
                        messageHandler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onEmpty() {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                })
                .setApiName(this.toString())
                .build()

                .execute();

    }


}
