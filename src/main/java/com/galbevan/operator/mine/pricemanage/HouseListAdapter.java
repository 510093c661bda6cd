/*
 * Backs a list view of lodging units in which one row is marked as selected. Each row shows the
 * unit name, an optional nickname and an optional state text. Its trailing icon shows selected or
 * unselected depending on whether its position equals the stored selected index. The caller
 * supplies the list, changes the mark with refreshAdapter, which redraws the rows, and reads it
 * back with getSelected.
 */
package com.galbevan.operator.mine.pricemanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.pricemanage.api.HouseInfo;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends BaseAdapter {

    private Context context;
    private List<HouseInfo> list = new ArrayList<>();
    /**
     * Position of the marked row; a value outside 0 to count-1, such as -1, leaves every row
     * unselected.
     */
    private int selected;

    public HouseListAdapter(Context context, List<HouseInfo> list, int selected) {
        this.context = context;
        this.list = list;
        this.selected = selected;
    }

    public void refreshAdapter(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HouseInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is offered; a recycled view brings its
        // holder through the tag, so the findViewById lookups are not repeated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.house_list_item, null);
            // 房屋名称
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.price_manage_house_name_tv);
            // 房间号
            viewHolder.roomText = (TextView) convertView.findViewById(R.id.price_manage_house_room_tv);
            // 房屋状态
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.price_manage_house_type_tv);
            // 右侧箭头
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.price_manage_house_right_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HouseInfo item = list.get(position);
        viewHolder.nameText.setText(item.getLodgeunitName());
        // Nickname and state are written only when non-empty; an empty value clears whatever
        // text the row view already holds.
        if (!TextUtils.isEmpty(item.getLodgeunitNickName())) {
            viewHolder.roomText.setText(item.getLodgeunitNickName());
        } else {
            viewHolder.roomText.setText("");
        }
        if (!TextUtils.isEmpty(item.getLodgeunitStateContent())) {
            // A non-empty state gets a leading "| " separator, so state X shows as "| X"; an empty
            // state leaves no separator behind.
            viewHolder.stateText.setText("| " + item.getLodgeunitStateContent());
        } else {
            viewHolder.stateText.setText("");
        }

        // Both branches set the icon because a recycled view may still carry the icon of the row
        // it showed before.
        if (selected == position) {
            viewHolder.arrowImage.setImageResource(R.mipmap.icon_selected);
        } else {
            viewHolder.arrowImage.setImageResource(R.mipmap.icon_un_selected);
        }
        return convertView;
    }

    public int getSelected() {
        return selected;
    }

    class ViewHolder {
        TextView nameText;
        TextView roomText;
        TextView stateText;
        ImageView arrowImage;
    }
}
