/*
 * Shows the page named by the "url" intent extra in an X5 web view and switches a status view
 * between loading, content and error. onCreate reads the extras, posts a PushEvent when a positive
 * pushId came with the intent, and prepares the window. It then sets the layout, wires the web
 * view clients and the status view in initVaryView, shows loading and starts the load. loadFailed
 * is shared by the page callbacks so that a failed page keeps its error view; the retry button
 * reloads the same url.
 */
package com.velvovan.common.web;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.core.varyview.StatusView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velvovan.common.R;
import com.velvovan.common.eventbus.PushEvent;
import com.velvovan.common.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: webView(X5内核)
 */
public class WebViewActivity extends BaseActivity {

    private X5WebView webView;

    private String url;

    private long pushId;

    /**
     * Cleared when a page starts and set on error, because onPageFinished also runs after a failed
     * load and would otherwise show the content view over the error view.
     */
    private boolean loadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra reads as 0, so only a real positive id posts the event.
        pushId = getIntent().getLongExtra("pushId", 0);
        if (pushId > 0) {
            EventBus.getDefault().post(new PushEvent(2, pushId));
        }
        if (this.getIntent() != null) {
            url = this.getIntent().getStringExtra("url");
        }
        // 开启硬件加速
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
        // The layout has to be in place before initVaryView, which finds the web view by its id.
        setTitleContentView(R.layout.webview_layout, true);
        initVaryView();
        varyView.showLoading();
        webView.loadUrl(url);
    }

    private void initVaryView() {
        webView = findViewById(R.id.x5webview);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the web view load each link itself, so navigation stays
                // inside this screen.
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (!loadFailed) {
                    varyView.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                loadFailed = true;
                varyView.showError();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不再继续加载
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page's document title becomes the activity title.
                setTitle(s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                super.openFileChooser(valueCallback, s, s1);
            }

        });

        // The status view uses the web view as its container and swaps it with the loading, empty
        // or error layouts.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(webView)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        varyView.showLoading();
                        webView.loadUrl(url);
                    }
                })
                .build();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
