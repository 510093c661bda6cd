/*
 * Shows a list of DialogItem entries as a full-width sheet with an optional title and a cancel
 * entry. Items are collected with addItem, and onCreate binds the adapter over that same list when
 * the dialog is first shown. Tapping a row marks it as selected, sends the item and its position
 * to the ItemSelectListener, then dismisses the dialog. showBottomSheet pins the window to the
 * bottom with an animation and lets an outside touch cancel it.
 */
package com.galbevan.operator.im.view;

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
import android.widget.ListView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.adapter.YJBaseAdapter;
import com.velvovan.common.view.dialog.DialogItem;

import java.util.ArrayList;
import java.util.List;

public class CustomBottomSheetMsgDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ItemSelectListener itemSelectListener;
    private ListView listView;
    private TextView cancelButton;
    private TextView titleView;
    private SheetItemAdapter adapter;
    private String title;

    /**
     * Shared with the adapter, which receives this list itself in bindAdapter. Items should be
     * added before the dialog is first shown.
     */
    private ArrayList<DialogItem> items = new ArrayList<>();

    public CustomBottomSheetMsgDialog(Context ctx, String title) {
        super(ctx, R.style.dialog);
        this.context = ctx;
        this.title = title;
    }

    /**
     * An empty title makes onCreate hide the title view.
     */
    public CustomBottomSheetMsgDialog(Context ctx) {
        this(ctx, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_bottom_sheet_msg);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        listView = (ListView) findViewById(R.id.list_view);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        cancelButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
                // The listener is expected to be set through setOnItemClickListener before a row
                // can be tapped.
                itemSelectListener.onItemSelected(items.get(position), position);
                dismiss();
            }
        });
        bindAdapter();
    }

    public void showBottomSheet() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.customAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
        show();
    }

    public void addItem(DialogItem item) {
        if (item != null)
            this.items.add(item);
    }

    private void bindAdapter() {
        adapter = new SheetItemAdapter(context, items);
        // Row 0 starts marked as selected, so it gets the selected colour when the sheet first
        // opens.
        adapter.setSelectedPosition(0);
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface ItemSelectListener {
        void onItemSelected(DialogItem item, int selectPosition);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            this.dismiss();
        }
    }

    /**
     * Each row is a new TextView of fixed height, with the item's icon drawn above the text and
     * both centred.
     */
    class SheetItemAdapter extends YJBaseAdapter<DialogItem> {

        private int selectedIndex = -1;

        public SheetItemAdapter(Context context, List<DialogItem> list) {
            super(context, list);
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(context);
            DialogItem item = list.get(position);
            // An item's own textColor always wins. Only items without one are coloured by
            // selection: "#2A2A2A" for the selected row and "#5E646B" for the others.
            if (TextUtils.isEmpty(item.textColor)) {
                textView.setTextColor(Color.parseColor("#5E646B"));
            } else {
                textView.setTextColor(Color.parseColor(item.textColor));
            }
            if (TextUtils.isEmpty(item.textColor) && position == selectedIndex) {
                textView.setTextColor(Color.parseColor("#2A2A2A"));
            } else if (TextUtils.isEmpty(item.textColor)) {
                textView.setTextColor(Color.parseColor("#5E646B"));
            }
            textView.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            textView.setHeight(context.getResources().getDimensionPixelSize(R.dimen.value_50dp));
            textView.setTextSize(17);
            textView.setText(item.text);
            textView.setGravity(Gravity.CENTER);
            textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.value_8dp));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
            return textView;
        }

        public void setSelectedPosition(int selectedPosition) {
            selectedIndex = selectedPosition;
        }

    }
}
