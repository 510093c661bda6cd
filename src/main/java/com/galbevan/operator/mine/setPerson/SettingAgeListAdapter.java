/*
 * Backs a single-choice list: each row shows one string from the caller's list and a check image
 * that is visible only on the row whose position equals selectedIndex. The owner builds it with a
 * starting index and later calls refreshAdapter to move the check. getView reuses recycled rows
 * through the ViewHolder kept in each row's tag.
 */
package com.galbevan.operator.mine.setPerson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;

import java.util.List;

/**
 * 单选列表(年龄、星座、血型): 每行一个名称, 选中行显示对勾
 */
public class SettingAgeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list reference, not a copy, so edits to that list show up after
     * notifyDataSetChanged.
     */
    private List<String> names;
    /**
     * Position of the checked row; any value outside 0 to count-1, such as -1, leaves every row
     * unchecked.
     */
    private int selectedIndex;

    public SettingAgeListAdapter(Context context, List<String> names, int selectedIndex) {
        this.context = context;
        this.names = names;
        this.selectedIndex = selectedIndex;
    }

    /**
     * 改变选中行并刷新, -1 表示不选中
     */
    public void refreshAdapter(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_age_list_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.img_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(names.get(position));
        // Set on every bind because a recycled row may still show the check from its old position;
        // INVISIBLE keeps the icon's space so names stay aligned. With selectedIndex 2, only
        // position 2 gets VISIBLE.
        holder.selectedView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView selectedView;
    }
}
