/*
 * Keeps attached DataListener views and broadcasts load success, error or empty to them, passing
 * itself as the source.
 */
package com.velvovan.common.mvp.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有监听者, 并把加载结果通知给它们
 */
public abstract class BasePresenter extends BaseRequest {

    private final List<DataListener> listeners = new ArrayList<>();

    public void attachView(DataListener listener) {
        // Null and already-attached listeners are ignored, so each listener is notified at most
        // once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void detachView(DataListener listener) {
        listeners.remove(listener);
    }

    protected void notifyLoadSuccess() {
        // Iterating a copy lets a listener detach itself inside the callback without a
        // ConcurrentModificationException.
        for (DataListener listener : new ArrayList<>(listeners)) {
            listener.onLoadSuccess(this);
        }
    }

    protected void notifyLoadError(Exception e) {
        for (DataListener listener : new ArrayList<>(listeners)) {
            listener.onLoadError(this, e);
        }
    }

    protected void notifyLoadEmpty() {
        for (DataListener listener : new ArrayList<>(listeners)) {
            listener.onLoadEmpty(this);
        }
    }
}
