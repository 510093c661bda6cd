/*
 * Lets the user set a guest's expected arrival time, leave time and a remark for one order, then
 * saves them to the server. The order id, the allowed time window and any earlier values come in
 * as Intent extras and are shown when the screen opens. Each time row opens a date-time picker
 * limited to that window, and each pick updates the stored millis, the Date and the label
 * together. The save button is active once either label has text. A successful save posts an
 * OrderRefreshEvent and closes the screen.
 */
package com.galbevan.operator.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.request.ReqArriveLeavelTime;
import com.galbevan.operator.order.bean.response.RespArriveLeaveTime;
import com.galbevan.operator.order.event.OrderRefreshEvent;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.common.view.wheel.view.TimePickerView;
import com.velvovan.core.http.ApiException;
import com.velvovan.common.request.client.ApiRequest;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 预计时间设置
 */
public class PredictTimeSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent with the request so the server knows which order the times belong to; the extra
     * defaults to 0 when absent.
     */
    private long orderId;

    /**
     * Lower bound of the picker window in millis, also used as the picker's first value when no
     * time is set yet.
     */
    private long selectStart;

    private long selectEnd;

    private TextView arriveTimeView;

    private TextView leaveTimeView;

    private TextView saveTimeView;

    /**
     * Millis of the chosen arrival time; 0 or less means unset, and the value is then left out of
     * the request.
     */
    private long arriveTime;

    private long leaveTime;

    /**
     * Date given to the picker as its current value; null until a time is loaded or picked.
     */
    private Date arriveDate;

    private Date leaveDate;

    private EditText remarkEdit;

    private String remark;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_predict_time_layout, true);
        initVaryView();
    }

    /**
     * Reads every extra before touching the views, because the labels, the picker defaults and the
     * save button state all depend on them.
     */
    private void initVaryView () {
        final Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", 0);
        selectStart = intent.getLongExtra("selectStart", 0);
        selectEnd = intent.getLongExtra("selectEnd", 0);
        arriveTime = intent.getLongExtra("arriveTime", 0);
        leaveTime = intent.getLongExtra("leaveTime", 0);
        remark = intent.getStringExtra("remark");
        setTitle(getResources().getString(R.string.PredictTimeSettingActivity_title));
        arriveTimeView = (TextView) findViewById(R.id.tvGuestArriveId);
        leaveTimeView = (TextView) findViewById(R.id.tvGuestLeaveId);
        saveTimeView = (TextView) findViewById(R.id.tvSaveTimeId);
        remarkEdit = (EditText) findViewById(R.id.remark_content);
        // Fills the remark box only when the extra has text; otherwise the box is cleared.
        if(!TextUtils.isEmpty(remark)){
            remarkEdit.setText(remark);
        }else{
            remarkEdit.setText("");
        }
        findViewById(R.id.rlArriveId).setOnClickListener(this);
        findViewById(R.id.rlLeaveId).setOnClickListener(this);
        saveTimeView.setOnClickListener(this);
        if (arriveTime > 0) {
            // The Date is built by formatting and parsing the millis with FORMAT_DATE_TIME, so it
            // keeps only what that format shows, the same as a Date parsed from a picker result.
            arriveTimeView.setText(DateUtils2.formatMillis(arriveTime, DateUtils2.FORMAT_DATE_TIME));
            arriveDate = DateUtils2.parseDate(DateUtils2.formatMillis(arriveTime, DateUtils2.FORMAT_DATE_TIME), DateUtils2.FORMAT_DATE_TIME);
        }
        if (leaveTime > 0) {
            leaveTimeView.setText(DateUtils2.formatMillis(leaveTime, DateUtils2.FORMAT_DATE_TIME));
            leaveDate = DateUtils2.parseDate(DateUtils2.formatMillis(leaveTime, DateUtils2.FORMAT_DATE_TIME), DateUtils2.FORMAT_DATE_TIME);
        }
        // Runs after the labels are filled, so a screen opened with an earlier time starts with
        // the button enabled.
        updateSaveButton();
        remarkEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                Editable editable = remarkEdit.getText();
                int len = editable.length();
                // Caps the remark at 200 characters. setText fires this watcher again, but the
                // text is then exactly 200 long, so it doesn't recurse. Example: pasting to 230
                // characters with the cursor at 230 cuts to 200 and puts the cursor at 200.
                if (len > 200) {
                    ToastUtils.showToast(PredictTimeSettingActivity.this, getResources().getString(R.string.Fix_Remark_edittext_length));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 200);
                    remarkEdit.setText(newStr);
                    editable = remarkEdit.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged (Editable s) {}
        });
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.rlArriveId:
                // With no time chosen yet, the picker opens on selectStart instead of now, so the
                // first value is inside the window.
                if (arriveDate == null) {
                    arriveDate = DateUtils2.toDate(selectStart);
                }
                TimePickerDialog.show(PredictTimeSettingActivity.this, TimePickerView.Type.ALL, DateUtils2.FORMAT_DATE_TIME, getResources().getString(R.string.PredictTimeSettingActivity_guest_arrive), arriveDate, selectStart, selectEnd, new TimePickerDialog.TimeSelectListener() {

                    @Override
                    public void onTimeSelected (String time) {
                        // The picker returns text in FORMAT_DATE_TIME, and the parsed Date is the
                        // source for both arriveDate and arriveTime.
                        Date date = DateUtils2.parseDate(time, DateUtils2.FORMAT_DATE_TIME);
                        PredictTimeSettingActivity.this.arriveDate = date;
                        arriveTime = date.getTime();
                        arriveTimeView.setText(time);
                        updateSaveButton();
                    }
                });
                break;
            case R.id.rlLeaveId:
                if (leaveDate == null) {
                    // The leave picker also defaults to selectStart, not selectEnd, and uses the
                    // same selectStart..selectEnd window.
                    leaveDate = DateUtils2.toDate(selectStart);
                }
                TimePickerDialog.show(PredictTimeSettingActivity.this, TimePickerView.Type.ALL, DateUtils2.FORMAT_DATE_TIME, getResources().getString(R.string.PredictTimeSettingActivity_guest_leave), leaveDate, selectStart, selectEnd, new TimePickerDialog.TimeSelectListener() {

                    @Override
                    public void onTimeSelected (String time) {
                        Date date = DateUtils2.parseDate(time, DateUtils2.FORMAT_DATE_TIME);
                        PredictTimeSettingActivity.this.leaveDate = date;
                        leaveTime = date.getTime();
                        leaveTimeView.setText(time);
                        updateSaveButton();
                    }
                });
                break;
            case R.id.tvSaveTimeId:
                // updateSaveButton is used here as a check: it repaints the button and returns
                // whether at least one time label has text, and only then is the request sent.
                if (updateSaveButton()) {
                    initContainer();
                }
                break;
        }
    }

    /**
     * Builds and sends the save request. Each time is set only when positive, so a time the user
     * never set is not sent as 0.
     */
    private void initContainer () {
        ReqArriveLeavelTime req = new ReqArriveLeavelTime();
        req.setOrderId(orderId);
        if (arriveTime > 0) {
            req.setArrivalTime(arriveTime);
        }
        if (leaveTime > 0) {
            req.setLeaveTime(leaveTime);
        }
        // The remark is trimmed, so text made only of spaces is sent empty.
        req.setRemark(remarkEdit.getText().toString().trim());
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespArriveLeaveTime>() {

            @Override
            public void onStart () {
                showLoading();
            }

            @Override
            public void onSuccess (RespArriveLeaveTime resp) {
                dismissLoading();
                // The screen refreshes listeners and closes only when the response state is true;
                // otherwise it stays open with the loading view dismissed.
                if (resp.isState()) {
                    EventBus.getDefault().post(new OrderRefreshEvent(true));
                    ToastUtils.showToast(PredictTimeSettingActivity.this, "设置成功");
                    finish();
                }
            }

            @Override
            public void onEmpty () {
                dismissLoading();
            }

            @Override
            public void onError (ApiException exception) {
                dismissLoading();
                // On a failed request the exception message is shown and the entered values stay,
                // so the user can try again.
                ToastUtils.showToast(PredictTimeSettingActivity.this, exception.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * The arrival label is checked first and the leave label only when it is empty; either one
     * with text enables the button. The return value shows which way the button was set.
     */
    private boolean updateSaveButton () {
        boolean flag = false;
        if (!TextUtils.isEmpty(arriveTimeView.getText().toString())) {
            enableSaveButton();
            flag = true;
        } else if (!TextUtils.isEmpty(leaveTimeView.getText().toString())) {
            enableSaveButton();
            flag = true;
        } else {
            // The disabled look goes together with setClickable(false); enableSaveButton sets
            // these three properties back.
            saveTimeView.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
            saveTimeView.setTextColor(getResources().getColor(R.color.color_B4B9BF));
            saveTimeView.setClickable(false);
        }
        return flag;
    }

    private void enableSaveButton () {
        saveTimeView.setClickable(true);
        saveTimeView.setBackgroundResource(R.drawable.shape_fad330_3dp);
        saveTimeView.setTextColor(getResources().getColor(R.color.color_2A2A2A));
    }
}
