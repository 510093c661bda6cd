/*
 * Switches one screen area between loading, empty, error and content states. A builder collects
 * the content container, up to three state views, the empty icon and text, and a retry listener.
 * The constructor picks a switcher based on whether the container already has a parent, fills in
 * the empty view and attaches the retry listener. The show methods then pass the matching view to
 * that switcher, while showContent and release restore the content.
 */
package com.core.varyview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/*

 * Description       :页面状态切换(加载中/空数据/错误/内容)

 */

public class StatusView {
    /**
     * Chosen once in the constructor and never replaced, so showContent still works after release.
     */
    private StatusSwitcher switcher;
    private View loadingView;
    private View emptyView;
    private View errorView;

    /**
     * The builder must have a container set, because its getParent is called without a null check.
     */
    private StatusView(StatusViewBuilder builder) {
        loadingView = builder.loadingView;
        emptyView = builder.emptyView;
        errorView = builder.errorView;
        View container = builder.container;
        // 有父布局时原位替换，否则包一层FrameLayout
        if (container.getParent() != null) {
            switcher = new ViewStatusSwitcher(container);
        } else {
            switcher = new FrameStatusSwitcher(container);
        }
        if (emptyView != null) {
            ImageView icon = (ImageView) emptyView.findViewById(com.velvovan.common.R.id.empty_icon);
            // An icon resource of 0, which is the builder default, leaves the layout's own icon in
            // place.
            if (icon != null && builder.emptyIconRes != 0) {
                icon.setImageResource(builder.emptyIconRes);
            }
            TextView text = (TextView) emptyView.findViewById(com.velvovan.common.R.id.tv_model_fragment_empty_title);
            // Null or empty text leaves the layout's own title unchanged.
            if (text != null && builder.emptyText != null && builder.emptyText.length() > 0) {
                text.setText(builder.emptyText);
            }
        }
        // The listener is attached to the whole error view, and only when both a listener and an
        // error view were supplied.
        if (builder.retryListener != null) {
            if (errorView != null) {
                errorView.setOnClickListener(builder.retryListener);
            }
        }
    }

    public void showLoading() {
        switcher.show(loadingView);
    }

    public void showEmpty() {
        // Passes whatever view the builder held, including null when no empty view was set.
        switcher.show(emptyView);
    }

    public void showError() {
        switcher.show(errorView);
    }

    public void showContent() {
        switcher.restore();
    }

    /**
     * 恢复内容视图并释放引用
     */
    public void release() {
        // Content is restored before the references are dropped. After release, the show methods
        // pass null to the switcher.
        switcher.restore();
        loadingView = null;
        emptyView = null;
        errorView = null;
    }

    public static class StatusViewBuilder {
        private View container;
        private View loadingView;
        private View emptyView;
        private View errorView;
        private int emptyIconRes;
        private String emptyText;
        private View.OnClickListener retryListener;

        public StatusViewBuilder setContainer(View container) {
            this.container = container;
            return this;
        }

        public StatusViewBuilder setLoadingView(View loadingView) {
            this.loadingView = loadingView;
            return this;
        }

        public StatusViewBuilder setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        public StatusViewBuilder setErrorView(View errorView) {
            this.errorView = errorView;
            return this;
        }

        public StatusViewBuilder setEmptyContent(int iconRes, String text) {
            this.emptyIconRes = iconRes;
            this.emptyText = text;
            return this;
        }

        public StatusViewBuilder setOnRetryClickListener(View.OnClickListener listener) {
            this.retryListener = listener;
            return this;
        }

        public StatusView build() {
            return new StatusView(this);
        }
    }
}
