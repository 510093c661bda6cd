/*
 * Generic RecyclerView adapter base, typed by item T, whose items are held by ViewHolder.
 */
package com.velvovan.common.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
}
