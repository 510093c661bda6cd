/*
 * Shows every WeekendType in a full-width list that slides in from the bottom, highlights the mode
 * passed to the constructor, and reports a tap to an OnTypeSelectedListener. The list and adapter
 * are built in onCreate, which Dialog runs on the first show, so setListViewItem can be called
 * before showFromBottom. A tap moves the highlight. When a listener is set, the tap also passes
 * the chosen type and its position and then dismisses. The cancel view only dismisses.
 */
package com.galbevan.operator.mine.pricemanage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galbevan.operator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 周末加价选择
 */
public class WeekendTypeDialog extends Dialog {
    private Context context;
    private WeekendTypeAdapter lvSortAdapter;
    private List<WeekendType> sorts;
    private ListView listView;
    private WeekendType currentType;
    private OnTypeSelectedListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekend_type_pop_window);
        Window dialogWindow = getWindow();
        dialogWindow.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        listView = (ListView) this.findViewById(R.id.lv_sort_menu);
        findViewById(R.id.weekend_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The list follows WeekendType declaration order, and selectCurrentType relies on that
        // order when it converts codes to positions.
        WeekendType[] typeArray = WeekendType.values();
        sorts = new ArrayList<>();
        for (int i = 0; i< typeArray.length;i++) {
            WeekendType sort = typeArray[i];
            sorts.add(sort);
        }
        if (lvSortAdapter == null) {
            lvSortAdapter = new WeekendTypeAdapter(context, sorts);
        }
        listView.setAdapter(lvSortAdapter);
        selectCurrentType();
        bindItemClickListener();
    }

    //从底部弹出
    public void showFromBottom() {
        Window dialogWindow = getWindow();
        // The animation, bottom gravity and outside-touch cancel are applied on every call, just
        // before show.
        dialogWindow.setWindowAnimations(R.style.customAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        show();
    }

    private void selectCurrentType() {
        if (lvSortAdapter != null) {
            // This holds the server code, not a position, and the chain maps it to the list
            // position. For example, code 3 (WEEKEND_67) gives position 2.
            int selectIndex = currentType.getTypeValue();
            if (selectIndex == WeekendType.WEEKEND_NONE.getTypeValue()) {
                lvSortAdapter.setSelectItem(0);
            } else if (selectIndex == WeekendType.WEEKEND_56.getTypeValue()) {
                lvSortAdapter.setSelectItem(1);
            } else if (selectIndex == WeekendType.WEEKEND_67.getTypeValue()) {
                lvSortAdapter.setSelectItem(2);
            } else if (selectIndex == WeekendType.WEEKEND_567.getTypeValue()) {
                lvSortAdapter.setSelectItem(3);
            } else {
                lvSortAdapter.setSelectItem(-1);
            }
        }

    }

    public WeekendTypeDialog(Context context, WeekendType currentType) {
        super(context, R.style.dialog);
        this.context = context;
        this.currentType = currentType;
    }

    private void bindItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int posison, long arg3) {
                // The position comes straight from the list, whose order matches the adapter's, so
                // getItem returns the tapped WeekendType.
                if (lvSortAdapter != null) {
                    lvSortAdapter.setSelectItem(posison);
                    // notifyDataSetChanged makes the visible rows restyle to the new selection.
                    lvSortAdapter.notifyDataSetChanged();
                    // Without a listener the highlight still moves, but nothing is reported and
                    // the dialog stays open.
                    if (listener != null) {
                        listener.onTypeSelected((WeekendType) lvSortAdapter.getItem(posison), posison);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * 设置弹出窗口点击[选着一项]的时候选择的值
     */
    public void setListViewItem(OnTypeSelectedListener listener) {
        // This can be set before or after the first show, because the click handler reads the
        // field at tap time.
        this.listener = listener;
    }

    //周末加价类型选择回调
    public interface OnTypeSelectedListener {
        void onTypeSelected(WeekendType weekendType, int index);
    }

}
