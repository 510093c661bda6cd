/*
 * Shows a bottom-anchored list of DialogItem rows under an optional title, plus a cancel button.
 * Callers pick the title in the constructor, add rows with addItem, register an ItemClickListener
 * and call showAtBottom. onCreate then inflates the layout, shows or hides the title and binds an
 * adapter over the items list. A row tap passes the item and its position to the listener and
 * dismisses; the cancel view only dismisses. Rows use 15sp text in a lighter default grey.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovan.common.R;

import java.util.ArrayList;

/**
 * 底部按钮包含标题
 */

public class CustomBottomSheetDialog extends Dialog implements View.OnClickListener {

    private ListView listView;
    private ArrayList<DialogItem> items = new ArrayList<>();
    private TextView cancelView;
    private TextView titleView;
    private ItemClickListener listener;
    private Context context;
    private String title;

    public CustomBottomSheetDialog(Context context) {
        // The one-argument form passes an empty title, which onCreate treats as no title and hides
        // the title view.
        this(context, "");
    }

    public CustomBottomSheetDialog(Context context,String title) {
        super(context, R.style.dialog);
        this.context = context;
        // The title is only read in onCreate and has no setter, so it must be settled at
        // construction, before the first show.
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_bottom_sheet);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        listView = (ListView) findViewById(R.id.list_view);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Both null and empty titles hide the title row with GONE, so the list moves up into its
        // space.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        cancelView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A listener must be registered before a row is tapped, since it is invoked
                // without a null check; the dialog closes after the callback returns.
                listener.onItemClick3(items.get(position), position);
                dismiss();
            }
        });
        initAdapter();
    }

    public void showAtBottom(){
        Window window = getWindow();
        window.setWindowAnimations(R.style.customAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Gravity goes into the window's live attributes before show(), so the sheet opens at the
        // bottom edge with the customAnimation transition; touching outside cancels it.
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
                TextView text = new TextView(context);
                DialogItem item = items.get(position);
                // An empty or null textColor uses the default grey. Otherwise the string must
                // parse with Color.parseColor, for example "#FF0000", or an
                // IllegalArgumentException is thrown while the row is built.
                if(TextUtils.isEmpty(item.textColor)){
                    text.setTextColor(Color.parseColor("#828384"));
                }else{
                    text.setTextColor(Color.parseColor(item.textColor));
                }
                text.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                text.setHeight(context.getResources().getDimensionPixelSize(R.dimen.value_50dp));
                text.setTextSize(15);
                text.setText(item.text);
                text.setGravity(Gravity.CENTER);
                text.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.value_8dp));
                // Any icon is drawn above the centred text, 8dp apart, inside a 50dp-high row.
                text.setCompoundDrawablesWithIntrinsicBounds(null,item.icon,null,null);
                return text;
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener{
        void onItemClick3(DialogItem item, int position);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancel){
            this.dismiss();
        }
    }
}
