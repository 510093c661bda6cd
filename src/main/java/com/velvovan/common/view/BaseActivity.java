/*
 * Base screen for the app's activities. onCreate registers the activity with VelvovanApplication,
 * forces portrait, sets a background, removes the title bar and replaces the content root with a
 * vertical LinearLayout; setContentView and setTitleContentView then add layouts to it, with the
 * optional title bar first. onStart starts NetworkUtils2, builds the StatusView once if a subclass
 * supplies a container, and calls initPresenter while no presenter exists; the presenter's load
 * callbacks then switch that view among loading, content, empty and error. onResume and onPause
 * report page start and end to analytics, and onDestroy releases the view, cancels HTTP requests
 * tagged with toString(), unregisters the activity and dismisses the loading dialog.
 */
package com.velvovan.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.umeng.analytics.MobclickAgent;
import com.velvovan.common.R;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.mvp.base.BasePresenter;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.mvp.base.DataListener;
import com.velvovan.common.mvp.base.Presenter;
import com.velvovan.common.util.NetworkUtils2;
import com.velvovan.common.view.loading.LoadingDialog;
import com.velvovan.core.http.HttpClient;

public class BaseActivity extends FragmentActivity implements DataListener {
    //视图切换
    protected StatusView varyView;
    /**
     * Set through setPresenter, usually from a subclass's initPresenter; null until then.
     */
    private Presenter presenter;
    /**
     * Parent of every layout added through setContentView, so layouts stack vertically in call
     * order.
     */
    private LinearLayout contentLayout;
    public ImageView backButton;
    public TextView titleText;
    public TextView rightText;
    public LoadingDialog loadingDialog;
    public LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by popActivity in onDestroy.
        VelvovanApplication.getInstance().pushActivity(this);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F1F1F4")));
        // Must run before any content is added, so it stays ahead of initContainer.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initContainer();
    }

    /**
     * 初始化一个切换视图对象
     */
    private void initVaryView() {
        // Built only when a subclass overrides getVaryViewContainer to return a view, and only
        // once, because later onStart calls see varyView already set.
        if (getVaryViewContainer() != null && varyView == null) {
            varyView = new StatusView.StatusViewBuilder()
                    .setContainer(getVaryViewContainer())
                    .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                    .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                    .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                    .setEmptyContent(getVaryLayoutId(), getEmptyTip())
                    .setOnRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (varyView != null) {
                                // Retry shows the loading view first, then asks the presenter to
                                // load again; the result arrives through the onLoad callbacks.
                                varyView.showLoading();
                            }
                            if (presenter != null) {

                                presenter.load();
                            }
                        }
                    })
                    .build();
        }
    }

    private void initContainer() {
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        // Clears the default content frame so contentLayout becomes its only child.
        view.removeAllViews();
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        view.addView(contentLayout);
    }

    @Override
    public void onStart() {
        // Started before super.onStart and stopped in onStop, so it runs only while the activity
        // is visible.
        NetworkUtils2.getInstance().start("", true);
        super.onStart();
        // The view is built before initPresenter so a presenter set from there finds varyView and
        // can show loading.
        initVaryView();
        if (presenter == null) {
            initPresenter();
        }
    }

    /**
     * 获取切换视图父控件
     */
    protected ViewGroup getVaryViewContainer() {
        return null;
    }

    /**
     * 切换视图子类复写该提示文本
     */
    protected String getEmptyTip() {
        return "";
    }

    /**
     * 子类复写增加搜寻无数据布局文件
     */
    protected int getVaryLayoutId() {
        return 0;
    }

    protected void initPresenter() {
    }

    /**
     * 设置一个Presenter
     */
    public void setPresenter(Presenter presenter) {
        // Setting the same presenter again does nothing. The previous one is detached before
        // replacement, the new one must be a BasePresenter or the cast throws, and loading starts
        // right away.
        if (this.presenter != presenter) {
            if (this.presenter != null) {
                this.presenter.detachView(this);
            }
            this.presenter = presenter;
            ((BasePresenter) this.presenter).attachView(this);
            if (varyView != null) {
                varyView.showLoading();
            }
            this.presenter.load();
        }
    }

    public Presenter getPresenter() {
        // Calls initPresenter lazily, so a presenter can be obtained before onStart has run.
        if (presenter == null) {
            initPresenter();
        }
        return presenter;
    }

    /**
     * 设置带有标题layout父布局内容布局资源id
     */
    public void setTitleContentView(int layoutResID, boolean hasTitle) {
        if (hasTitle) {
            // The title layout goes into contentLayout before the page layout so it sits on top;
            // setContainerAlpha then needs R.id.container to exist and have a background drawable.
            LayoutInflater.from(this).inflate(R.layout.title_layout, contentLayout, true);
            setContainerAlpha(255);
            // Without a title layout backButton stays null.
            backButton = (ImageView) findViewById(R.id.iv_back);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        setContentView(layoutResID);
    }

    public ImageView getBackButton() {
        return this.backButton;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Needs a view with id tv_title, which in practice means setTitleContentView was called
        // with hasTitle true. An empty or null title hides the view instead of showing empty text.
        titleText = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边的文本(返回右边按钮视图)
     */
    public TextView setRightText(String right) {
        // Same requirement for tv_right; the view is always made visible, even for empty text, and
        // is returned so the caller can attach a click listener.
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(right);
        return rightText;
    }

    /**
     * 设置标题背景色
     */
    public void setContainerBackgroundRes(int resid) {
        findViewById(R.id.container).setBackgroundResource(resid);
    }

    public void setContainerBackgroundColor(int color) {
        findViewById(R.id.container).setBackgroundColor(color);
    }

    /**
     * 设置透明度
     */
    @SuppressLint("WrongViewCast")
    public void setContainerAlpha(int alpha) {
        // Alpha ranges from 0 (transparent) to 255 (opaque) and applies to the container's
        // background drawable.
        findViewById(R.id.container).getBackground().setAlpha(alpha);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Adds to contentLayout instead of replacing the content, so calling it twice stacks both
        // layouts.
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // toString() serves as the page name here and as the request tag cancelled in onDestroy.
        MobclickAgent.onPageStart(toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(toString());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        NetworkUtils2.getInstance().stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (varyView != null) {
            varyView.release();
        }
        // Cancels only requests tagged with this activity's toString(), so requests must be tagged
        // with the same string to stop with the screen.
        HttpClient.getInstance().cancelRequests(toString());
        VelvovanApplication.getInstance().popActivity(this);
        dismissLoading();
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        if (varyView != null) {
            varyView.showContent();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissLoading();
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        if (varyView != null) {
            // A failed load-more keeps the existing content, while a failed first load shows the
            // error view.
            if (request.isLoadingMore()) {
                varyView.showContent();
            } else {
                varyView.showError();
            }
        }
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        if (varyView != null) {
            // An empty page counts as content only when loading more and data already exist;
            // otherwise the empty view is shown.
            if (request.isLoadingMore() && request.hasData()) {
                varyView.showContent();
            } else {
                varyView.showEmpty();
            }
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        showLoading("");
    }

    /**
     * 显示Loading （带文字）
     */
    protected void showLoading(String tips) {
        // The dialog is reused while it exists, and the tip text is reset on every call, so
        // showLoading() clears an earlier tip.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setTipText(tips);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        try {
            // show throws BadTokenException once the activity window is gone; that case is
            // ignored.
            loadingDialog.show();
        } catch (WindowManager.BadTokenException e) {
            // 窗口已失效时忽略
        }

    }

    /**
     * 隐藏Loading
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                {
                    // Clears keep-screen-on only when a dialog was actually showing.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                loadingDialog.dismiss();
            }
            // The reference is always dropped, so the next showLoading creates a fresh dialog for
            // this activity.
            loadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
