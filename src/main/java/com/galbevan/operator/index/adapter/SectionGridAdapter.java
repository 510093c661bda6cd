/*
 * Contract for a two-dimensional grid adapter: row and column counts, a type code per cell, holder
 * creation per type and binding by row and column.
 */
package com.galbevan.operator.index.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionGridAdapter {
    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int row, int column);

    public int getItemType(int row, int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);
}
