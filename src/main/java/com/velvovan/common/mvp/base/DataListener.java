/*
 * Callbacks that a BasePresenter fires after a load, each passing the presenter as the source.
 */
package com.velvovan.common.mvp.base;

/**
 * 数据加载结果监听
 */
public interface DataListener {

    void onLoadSuccess(BaseRequest request);

    void onLoadError(BaseRequest request, Exception e);

    void onLoadEmpty(BaseRequest request);
}
