/*
 * Lazily created singleton around one Volley request queue. init must run before getRequestQueue
 * returns anything but null. It builds the queue from the application context so no activity is
 * held, and later calls keep the first queue.
 */
package com.velvovan.core.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求队列
 */
public class HttpClient {

    private static HttpClient instance;

    private RequestQueue requestQueue;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * 按tag取消请求
     */
    public void cancelRequests(final Object tag) {
        // Does nothing before init or without a tag; otherwise cancels every queued request whose
        // tag equals the given one.
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return tag.equals(request.getTag());
                }
            });
        }
    }
}
