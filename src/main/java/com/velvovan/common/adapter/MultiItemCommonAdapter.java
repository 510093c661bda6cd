package com.velvovan.common.adapter;

/**
 * describe:多种类的adapter
 */

public abstract class MultiItemCommonAdapter<T> extends QuickAdapter<T> {

}
