/*
 * Bottom-anchored dialog that shows either date/time wheels or a single option wheel, depending on
 * which static show method builds it; the constructor is private. Time mode creates a
 * TimePickerWheels and stores the format, range and listener. Option mode leaves wheels null, and
 * onClick uses that null check to decide which result to deliver. Confirm checks a picked time
 * against the range by whole days before dismissing and calling back.
 */
package com.velvovan.common.view.wheel.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvovan.common.R;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.wheel.adapter.WheelAdapter;
import com.velvovan.common.view.wheel.view.TimePickerView;
import com.velvovan.common.view.wheel.view.TimePickerWheels;
import com.velvovan.common.view.wheel.view.WheelView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 底部滚轮选择框：时间选择 或 单列选项选择
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * 时间选择回调，time 按调用方传入的格式
     */
    public interface TimeSelectListener {
        void onTimeSelected(String time);
    }

    /**
     * 选项选择回调
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    private TextView titleView;
    private View timePickerLayout;
    private WheelView optionsWheel;

    /**
     * Null in option mode; onClick relies on this to pick the option branch.
     */
    private TimePickerWheels wheels;
    private String format;
    /**
     * Zero or less means that bound is unchecked.
     */
    private long startMillis;
    private long endMillis;
    private TimeSelectListener timeSelectListener;
    private OnItemSelectedListener itemSelectedListener;

    private TimePickerDialog(Context context, String title) {
        super(context);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_picker);
        titleView = (TextView) findViewById(R.id.picker_title);
        timePickerLayout = findViewById(R.id.timepicker);
        optionsWheel = (WheelView) findViewById(R.id.options);
        findViewById(R.id.picker_cancel).setOnClickListener(this);
        findViewById(R.id.picker_confirm).setOnClickListener(this);
        titleView.setText(title);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 时间选择，只能选 startMillis..endMillis 之间的日期(按天比较)
     */
    public static TimePickerDialog show(Context context, TimePickerView.Type type, String format, String title,
                                        Date date, long startMillis, long endMillis, TimeSelectListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(context, title);
        dialog.initTime(type, format, date, startMillis, endMillis, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 时间选择，不限范围
     */
    public static TimePickerDialog show(Context context, TimePickerView.Type type, String format, String title,
                                        Date date, TimeSelectListener listener) {
        // Passing 0 for both bounds disables the year limits and both range checks.
        return show(context, type, format, title, date, 0, 0, listener);
    }

    /**
     * 年月选择(yyyy年MM月)，关闭时回调 dismissListener
     */
    public static TimePickerDialog show(Context context, long curMillis, long minMillis, long maxMillis, String title,
                                        final PopupWindow.OnDismissListener dismissListener, TimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curMillis);
        // For example, a curMillis on the 31st starts the wheels at the 1st of that month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        TimePickerDialog dialog = new TimePickerDialog(context, title);
        dialog.initTime(TimePickerView.Type.YEAR_MONTH, DateUtils2.FORMAT_YEAR_MONTH_CN_NOSEP, calendar.getTime(),
                minMillis, maxMillis, listener);
        if (dismissListener != null) {
            // Adapts the PopupWindow-style listener to the dialog's own dismiss callback, so it
            // fires however the dialog closes, including confirm and cancel.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    dismissListener.onDismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * 单列选项选择
     */
    public static TimePickerDialog show(Context context, int selectedIndex, final List<String> items, String title,
                                        OnItemSelectedListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(context, title);
        // Hides the time wheels and never calls initTime, so wheels stays null for this dialog.
        dialog.timePickerLayout.setVisibility(View.GONE);
        dialog.optionsWheel.setVisibility(View.VISIBLE);
        dialog.optionsWheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                // A null list counts as empty, which also makes confirm skip the callback.
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int index) {
                return items.get(index);
            }
        });
        dialog.optionsWheel.setCurrentItem(selectedIndex);
        dialog.itemSelectedListener = listener;
        dialog.show();
        return dialog;
    }

    private void initTime(TimePickerView.Type type, String format, Date date, long startMillis, long endMillis,
                          TimeSelectListener listener) {
        this.format = format;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.timeSelectListener = listener;
        optionsWheel.setVisibility(View.GONE);
        // The year wheel is limited only when both bounds are set; a single bound still applies in
        // onClick but not on the wheels.
        if (startMillis > 0 && endMillis > 0) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(startMillis);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(endMillis);
            wheels = new TimePickerWheels(timePickerLayout, type, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        } else {
            wheels = new TimePickerWheels(timePickerLayout, type);
        }
        Calendar calendar = Calendar.getInstance();
        // A null date starts the wheels at the current time.
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
        wheels.initWheels(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Null when the dialog was built for options.
     */
    public TimePickerWheels getWheels() {
        return wheels;
    }

    public WheelView getOptionsWheel() {
        return optionsWheel;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_confirm) {
            if (wheels != null) {
                Date date;
                try {
                    // An unparsable wheel value returns silently, leaving the dialog open with no
                    // callback.
                    date = TimePickerWheels.dateFormat.parse(wheels.getTime());
                } catch (ParseException e) {
                    return;
                }
                // Formatted in the caller's format before the range check; that format may differ
                // from the parse format.
                String time = DateUtils2.formatMillis(date.getTime(), format);
                // 按天比较范围(调用方传入的是日期)
                String day = DateUtils2.FORMAT_DATE;
                // Formatting to FORMAT_DATE and parsing back truncates to the day, so the time of
                // day doesn't matter: an end at 18:00 still accepts 23:00 on that same day.
                long picked = DateUtils2.parseToMillis(DateUtils2.formatMillis(date.getTime(), day), day);
                if ((startMillis > 0 && picked < DateUtils2.parseToMillis(DateUtils2.formatMillis(startMillis, day), day))
                        || (endMillis > 0 && picked > DateUtils2.parseToMillis(DateUtils2.formatMillis(endMillis, day), day))) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.pickerview_out_of_range));
                    // An out-of-range pick keeps the dialog open after the toast so the user can
                    // pick again.
                    return;
                }
                dismiss();
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelected(time);
                }
            } else {
                dismiss();
                // Delivers a pick only when the adapter has items; the index passed is the wheel's
                // current item.
                if (itemSelectedListener != null && optionsWheel.getAdapter() != null
                        && optionsWheel.getAdapter().getItemsCount() > 0) {
                    itemSelectedListener.onItemSelected(optionsWheel, optionsWheel.getCurrentItem());
                }
            }
        } else {
            // Cancel, or any other clicked view, closes the dialog without calling a listener.
            dismiss();
        }
    }
}
