/*
 * Screen with an address box and an X5 web view. It opens the URL passed in the intent, or else
 * the current environment's base address, and loads whatever is typed when the go button is
 * tapped. It shows the page title as the activity title and walks back through page history before
 * leaving.
 */
package com.velvovan.demo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velvovan.common.R;
import com.velvovan.common.request.client.ApiConfig;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.web.X5WebView;

/**
 * 测试页的浏览器：输入地址打开网页(X5内核)，标题跟随网页
 */
public class BrowserActivity extends BaseActivity implements View.OnClickListener {

    private EditText urlInput;
    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_browser, true);
        urlInput = (EditText) findViewById(R.id.et_url);
        webView = (X5WebView) findViewById(R.id.x5webview);
        findViewById(R.id.tv_go).setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this web view instead of handing it to
                // another app.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
        // 默认打开当前环境的服务地址
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra falls back to the base address of the environment now selected
        // in ApiConfig.
        if (TextUtils.isEmpty(url)) {
            url = ApiConfig.getBaseUrl();
        }
        urlInput.setText(url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go) {
            String url = urlInput.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and the screen closes only when there is none
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
