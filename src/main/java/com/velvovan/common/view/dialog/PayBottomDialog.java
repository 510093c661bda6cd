/*
 * Shows a bottom-anchored list of payment choices, each an icon with its label to the right, above
 * a later-pay button. Callers add DialogItem rows, register an ItemClickListener and call
 * showAtBottom. onCreate inflates the pay layout and binds an adapter that reads the items list
 * directly. Tapping a row hands the item and its position to the listener and dismisses; the
 * later-pay view only dismisses, without telling the listener.
 */
package com.velvovan.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovan.common.R;

import java.util.ArrayList;

/**
 * 去支付底部dialog列表
 */

public class PayBottomDialog extends Dialog implements View.OnClickListener {

    private ListView listView;
    private ArrayList<DialogItem> items = new ArrayList<>();
    private TextView laterPayView;
    private ItemClickListener listener;
    private Context context;


    public PayBottomDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_pay);
        // Set on the window attributes during onCreate, before the window is attached, so the
        // dialog spans the full screen width.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        listView = (ListView) findViewById(R.id.list_view);
        laterPayView = (TextView) findViewById(R.id.tv_later_pay);
        laterPayView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before a row can be tapped.
                listener.onItemClick4(items.get(position), position);
                dismiss();
            }
        });
        initAdapter();
    }

    public void showAtBottom(){
        Window window = getWindow();
        window.setWindowAnimations(R.style.customAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Bottom gravity on the live attributes plus the customAnimation style make the list open
        // at the bottom edge; an outside touch cancels it.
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
        listView.setAdapter(new BaseAdapter() {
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
                // Each row is a 60dp-high LinearLayout that centres a fixed 120dp-wide TextView,
                // so the icons line up in one column whatever the label length.
                LinearLayout itemLayout = new LinearLayout(context);
                TextView text = new TextView(context);
                DialogItem item = items.get(position);
                // A missing textColor falls back to a near-black default; a given one must be a
                // string Color.parseColor accepts.
                if(TextUtils.isEmpty(item.textColor)){
                    text.setTextColor(Color.parseColor("#2A2A2A"));
                }else{
                    text.setTextColor(Color.parseColor(item.textColor));
                }
                // AbsListView.LayoutParams is used because the ListView is the row's parent.
                itemLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,context.getResources().getDimensionPixelSize(R.dimen.value_60dp)));
                itemLayout.setGravity(Gravity.CENTER);
                text.setTextSize(17);
                text.setText(item.text);
                //文字在图片右侧
                text.setGravity(Gravity.LEFT);
                text.setGravity(Gravity.CENTER_VERTICAL);
                // The label ends up vertically centred and left-aligned, 20dp to the right of the
                // icon.
                text.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.value_20dp));
                text.setCompoundDrawablesWithIntrinsicBounds(item.icon,null,null,null);
                itemLayout.addView(text,new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.value_120dp),ViewGroup.LayoutParams.MATCH_PARENT));
                return itemLayout;
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener{
        void onItemClick4(DialogItem item, int position);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_later_pay){
            this.dismiss();
        }
    }
}
