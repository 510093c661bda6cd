/*
 * ViewPager that refuses all touch input, so its pages change only through code, for example
 * setCurrentItem.
 */
package com.galbevan.operator.mine.login;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 登录方式的ViewPager: 只由顶部的登录方式切换页面, 不响应滑动
 */
public class LoginViewPager extends ViewPager {

    public LoginViewPager(Context context) {
        super(context);
    }

    public LoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both methods returning false, swipes are neither taken from child views nor handled
        // here, so the children still receive their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
