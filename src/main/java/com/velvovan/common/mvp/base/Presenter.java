/*
 * Adds a request lifecycle to BasePresenter. load runs refresh, refresh and loadMore set paging
 * flags, and subclass overrides then call sendRequest. sendRequest runs the request and, on each
 * outcome, clears loading, updates the flags and notifies listeners.
 */
package com.velvovan.common.mvp.base;

import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.core.http.ApiException;

/**
 * 页面数据加载器: load/refresh/loadMore 由子类复写发出请求, sendRequest 把结果交给回调并通知监听者
 */
public abstract class Presenter extends BasePresenter {

    /**
     * 首次加载, 默认按刷新处理
     */
    public void load() {
        refresh();
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        // A refresh clears load-more state and reopens paging, undoing an earlier empty response.
        setLoadingMore(false);
        setHasMore(true);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        setLoadingMore(true);
    }

    /**
     * 发出请求. 成功时先交给回调再按 hasData 通知成功或空, 失败时通知错误
     */
    protected void sendRequest(Object request, final ResponseCallback callback) {
        setLoading(true);
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                setLoading(false);
                if (callback != null) {
                    // The callback runs before hasData, so a subclass can store the result and
                    // have it counted.
                    callback.onResponse(result);
                }
                setSuccess(true);
                setEmptyData(false);
                if (hasData()) {
                    notifyLoadSuccess();
                } else {
                    notifyLoadEmpty();
                }
                // Cleared only after notifying, so listeners can still read isLoadingMore to tell
                // a page append from a refresh.
                setLoadingMore(false);
            }

            @Override
            public void onEmpty() {
                setLoading(false);
                setEmptyData(true);
                // An empty response ends paging until the next refresh.
                setHasMore(false);
                notifyLoadEmpty();
                setLoadingMore(false);
            }

            @Override
            public void onError(ApiException error) {
                setLoading(false);
                notifyLoadError(error);
                setLoadingMore(false);
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * 请求结果回调
     */
    public interface ResponseCallback {
        void onResponse(Object data);
    }
}
