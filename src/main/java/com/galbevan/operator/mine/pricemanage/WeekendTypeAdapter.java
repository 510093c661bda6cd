/*
 * Supplies the rows of the weekend mode list, one text row per WeekendType. The row at selectItem
 * is styled bold in one color and every other row regular in another. selectItem starts at -1, so
 * no row is highlighted until the owner calls setSelectItem. Visible rows only restyle after
 * notifyDataSetChanged.
 */
package com.galbevan.operator.mine.pricemanage;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.operator.R;

import java.util.List;

/**
 * 周末加价选择适配器
 */
public class WeekendTypeAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //数据源
    private List<WeekendType> list;
    // 记录选中的项
    private int selectItem = -1;

    public WeekendTypeAdapter(Context context, List<WeekendType> list) {
        super();
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a view is inflated only when none is passed in, and the ViewHolder
        // stored as its tag saves repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.weekend_type_pop_window_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_sort);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeekendType weekendType = list.get(position);
        if (weekendType != null) {
            holder.nameView.setText(weekendType.getName());
        }
        // 设置选中
        TextPaint tp = holder.nameView.getPaint();
        // Both branches set the bold flag and the color explicitly, because a recycled row may
        // still carry the style of a previously selected position.
        if (position == selectItem) { // 设置选中项的样式
            tp.setFakeBoldText(true);
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_2A2A2A));
        } else {
            tp.setFakeBoldText(false);
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_5E646B));
        }
        return convertView;
    }

    /**
     * Only records the position and does not refresh the list.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    class ViewHolder {
        private TextView nameView;
    }
}
