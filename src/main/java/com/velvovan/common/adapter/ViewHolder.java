package com.velvovan.common.adapter;

import android.support.v7.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Protected, and passes no item view to the RecyclerView holder.
     */
    protected ViewHolder() {
        super(null);
    }
}
