package com.velvovan.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Protected, and passes the item view on to the RecyclerView holder, which needs one.
     */
    protected ViewHolder(View itemView) {
        super(itemView);
    }
}
