/*
 * Shows a titled bottom sheet that lays share targets out in a four-column grid, with a cancel
 * button below. Callers pass the title to the constructor, add DialogItem targets, register an
 * ItemClickListener and call showAtBottom. onCreate inflates the share layout and binds a grid
 * adapter that reads the items list directly. Choosing a target reports the item and its position
 * to the listener, then dismisses; cancel only dismisses.
 */
package com.velvovan.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovan.common.R;
import com.velvovan.common.util.ViewCacheUtils;

import java.util.ArrayList;

/**
 * 分享dialog列表
 */

public class ShareDialog extends Dialog implements View.OnClickListener {

    private GridView gridView;
    private TextView titleView;
    private ArrayList<DialogItem> items = new ArrayList<>();
    private TextView cancelView;
    private ItemClickListener listener;
    private String title;
    private Context context;


    public ShareDialog(Context context, String title) {
        super(context, R.style.dialog);
        this.title = title;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        gridView = (GridView) findViewById(R.id.grid_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        // Unlike the bottom-sheet dialog, the title view is never hidden; a null or empty title
        // shows as blank text.
        titleView.setText(title);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Called without a null check, so a listener must be set before the grid is
                // usable; the dialog closes after it returns.
                listener.onItemClick5(items.get(position), position);
                dismiss();
            }
        });
        initAdapter();
    }

    public void showAtBottom(){
        Window window = getWindow();
        window.setWindowAnimations(R.style.customAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
        show();
    }

    public void addItem(DialogItem item){
        if(item != null){
            items.add(item);
        }
    }

    private void initAdapter(){
        // Four columns mean positions 0 to 3 form the first row, which the per-cell divider logic
        // in getView depends on.
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.value_24dp));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells are inflated from share_item once and recycled through convertView, so
                // every property that differs by position must be set again on each call.
                if(convertView == null){
                    convertView = LinearLayout.inflate(context, R.layout.share_item , null);
                }
                TextView text = (TextView) ViewCacheUtils.findViewCached(convertView, R.id.tv);
                View view = ViewCacheUtils.findViewCached(convertView, R.id.view);
                DialogItem item = items.get(position);
                // R.id.view is shown only in the first row: with four columns, position 2 is in
                // row one and keeps it, while position 5 is in row two and hides it.
                if(position > 3){
                    view.setVisibility(View.GONE);
                }else{
                    view.setVisibility(View.VISIBLE);
                }
                text.setText(item.getText());
                //设置文字和图片间距
                text.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.value_8dp));
                text.setCompoundDrawablesWithIntrinsicBounds(null,item.icon,null,null);
                return convertView;
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener{
        void onItemClick5(DialogItem item, int position);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancel){
            this.dismiss();
        }
    }
}
