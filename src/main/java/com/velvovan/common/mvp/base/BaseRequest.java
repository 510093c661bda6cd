/*
 * Holds the load-state flags that Presenter.sendRequest updates and that listeners read back after
 * a notification. Only subclasses may change loading, loadingMore, success and emptyData; hasMore
 * has a public setter.
 */
package com.velvovan.common.mvp.base;

/**
 * 数据加载的状态: 加载中、加载更多、是否还有更多、是否成功过
 */
public abstract class BaseRequest {

    private boolean loading;

    private boolean loadingMore;

    /**
     * Starts true until an empty response clears it.
     */
    private boolean hasMore = true;

    private boolean success;

    private boolean emptyData;

    public boolean isLoading() {
        return loading;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    protected void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 子类根据持有的数据复写
     */
    public boolean hasData() {
        // Presenter checks this after a successful response to choose between the success and
        // empty notifications, so without an override every success reports as empty.
        return false;
    }

    /**
     * 是否有过成功的加载
     */
    public boolean isSuccess() {
        return success;
    }

    protected void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 最近一次加载是否返回空数据
     */
    public boolean isEmptyData() {
        return emptyData;
    }

    protected void setEmptyData(boolean emptyData) {
        this.emptyData = emptyData;
    }
}
