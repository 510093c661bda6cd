/*
 * Adapter base that keeps the context and the list given to it and derives count, items and ids
 * from that list, leaving getView to subclasses.
 */
package com.velvovan.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类实现 getView
 */
public abstract class YJBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public YJBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list behaves as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when it moves.
        return position;
    }
}
