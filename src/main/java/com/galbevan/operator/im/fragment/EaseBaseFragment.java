/*
 * Base for chat screens that runs the subclass hooks in a fixed order after the superclass
 * finishes onActivityCreated. setupListeners may assume initViews has already found its controls.
 */
package com.galbevan.operator.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvovan.common.view.BaseFragment;

/**
 * 聊天类页面的基类: 视图建好后先找控件(initViews), 再设置监听(setupListeners)
 */
public abstract class EaseBaseFragment extends BaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setupListeners();
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 设置监听
     */
    protected abstract void setupListeners();
}
