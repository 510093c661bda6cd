/*
 * Grid adapter over six fixed entries, each an icon resource and a localized label, built once in
 * the constructor from resources. getView inflates mine_gv_item for a position and fills its text
 * and image from the entry at that position, and the position also serves as the item id.
 */
package com.galbevan.operator.mine.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.login.api.GridViewItem;

import java.util.ArrayList;

/**
 * 更多功能
 */
public class SGridViewAdapter extends BaseAdapter {

    /**
     * Six fixed entries; their order here is the order shown in the grid.
     */
    private ArrayList<GridViewItem> list = new ArrayList<GridViewItem>();
    private Context mContext;

    public SGridViewAdapter(Context context) {
        this.mContext = context;
        list.add(new GridViewItem(R.mipmap.mine_icon_pjgl,mContext.getString(R.string.mine_page_manage_comment)));
        list.add(new GridViewItem(R.mipmap.mine_icon_sjtj,mContext.getString(R.string.mine_page_manage_count)));
        list.add(new GridViewItem(R.mipmap.mine_icon_fjgl,mContext.getString(R.string.mine_page_manage_price)));
        list.add(new GridViewItem(R.mipmap.mine_icon_baojie,mContext.getString(R.string.mine_page_manage_cleanservice)));
        list.add(new GridViewItem(R.mipmap.mine_icon_store,mContext.getString(R.string.mine_page_manage_store)));
        list.add(new GridViewItem(R.mipmap.mine_icon_check,mContext.getString(R.string.CheckRoomManagerActivity_title)));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids run 0 to 5 and match an entry only while the list order stays as built.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; a fresh row is inflated on each call.
        convertView = View.inflate(mContext, R.layout.mine_gv_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.mine_gv_item_tv);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.mine_gv_item_iv);
        textView.setText(list.get(position).getName());
        // getId returns the mipmap resource passed as the entry's first constructor argument, so
        // it is used as the image.
        imageView.setImageResource(list.get(position).getId());
        return convertView;
    }
}
