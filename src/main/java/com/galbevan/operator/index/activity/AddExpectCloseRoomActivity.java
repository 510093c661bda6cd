/*
 * Lets the user add, view, edit or delete one scheduled room closure for a house. The intent's
 * "type" picks the mode: 1 hides the delete button, and any other value shows the detail title and
 * fills in the screen from extras, which only type 2 reads. Tapping a time label opens a picker,
 * and its callback stores the chosen moment twice: as millis, which validation and the requests
 * use, and as a Date, which reopens the picker at that value. Save runs initContainer and then
 * submitAdd or submitUpdate. Delete asks for confirmation and then calls submitDelete. Each
 * request shows loading when it starts and hides it on success, empty or error. The screen closes
 * only when the response reports success.
 */
package com.galbevan.operator.index.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.index.bean.req.ReqAddPreTimelyState;
import com.galbevan.operator.index.bean.req.ReqDeletePreTimelyState;
import com.galbevan.operator.index.bean.req.ReqUpdatePreTimelyState;
import com.galbevan.operator.index.bean.resp.RespAddPreTimelyState;
import com.galbevan.operator.index.bean.resp.RespDeletePreTimelyState;
import com.galbevan.operator.index.bean.resp.RespUpdatePreTimelyState;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.common.view.wheel.view.TimePickerView;
import com.velvovan.core.http.ApiException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddExpectCloseRoomActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView startTimeView;
    private TextView endTimeView;
    private EditText reasonEdit;
    private Button deleteButton;
    private Button saveButton;
    /**
     * Id of the existing closure. It is read from the intent only when type is 2 and otherwise
     * stays 0. submitUpdate and submitDelete send it.
     */
    private long timelyStateId;
    private long houseId;
    /**
     * 1 means add mode. 2 also loads the existing closure's extras. Any value other than 1 shows
     * the detail title and the delete button.
     */
    private int type;
    private String reason;
    /**
     * Start of the closure in epoch millis, with 0 meaning no time chosen yet. Validation and all
     * three requests read it, so it must be kept in step with startTimeView.
     */
    private long startTime;
    private long endTime;
    /**
     * The same instant as startTime, rebuilt by formatting with FORMAT_DATE_TIME and parsing back.
     * It is only the picker's initial value and stays null until a time is known.
     */
    private Date startDate;
    private Date endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_add_expect_close_room_layout, true);
        initVaryView();
    }

    private void initVaryView() {
        type = getIntent().getIntExtra("type", 0);
        houseId = getIntent().getLongExtra("houseId", 0);
        // Only edit mode reads the existing id, times and reason. In add mode these fields keep
        // their defaults of 0 and null.
        if (type == 2) {
            timelyStateId = getIntent().getLongExtra("timelyStateId", 0);
            startTime = getIntent().getLongExtra("startTime", 0);
            endTime = getIntent().getLongExtra("endTime", 0);
            reason = getIntent().getStringExtra("reason");
        }
        titleView = (TextView) findViewById(R.id.tvTitle);
        startTimeView = (TextView) findViewById(R.id.tvExpectStartTime);
        endTimeView = (TextView) findViewById(R.id.tvExpectEndTime);
        reasonEdit = (EditText) findViewById(R.id.etReasonId);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        saveButton = (Button) findViewById(R.id.btnSave);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Lets the reason span several lines.
        reasonEdit.setSingleLine(false);
        if (type == 1) {
            deleteButton.setVisibility(View.GONE);
        } else {
            titleView.setText("预设封房详情");
            // A missing extra gives 0, so the label is left empty and initContainer later reports
            // the start time as missing.
            if (startTime > 0) {
                startTimeView.setText(DateUtils2.formatMillis(startTime, DateUtils2.FORMAT_MONTH_DAY_TIME));
                startDate = DateUtils2.parseDate(DateUtils2.formatMillis(startTime, DateUtils2.FORMAT_DATE_TIME), DateUtils2.FORMAT_DATE_TIME);
            }
            if (endTime > 0) {
                endTimeView.setText(DateUtils2.formatMillis(endTime, DateUtils2.FORMAT_MONTH_DAY_TIME));
                endDate = DateUtils2.parseDate(DateUtils2.formatMillis(endTime, DateUtils2.FORMAT_DATE_TIME), DateUtils2.FORMAT_DATE_TIME);
            }
            reasonEdit.setText(reason);
            // Puts the cursor after the prefilled reason.
            reasonEdit.setSelection(reason.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvExpectStartTime:
                // With no time chosen yet, the picker opens at the current time.
                if (startDate == null) {
                    startDate = new Date();
                }
                TimePickerDialog.show(AddExpectCloseRoomActivity.this, TimePickerView.Type.ALL, DateUtils2.FORMAT_DATE_TIME_SECONDS, "封房开始时间", startDate, new TimePickerDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        // The picker returns text in FORMAT_DATE_TIME_SECONDS. It is parsed to
                        // millis for the request, shown as month-day-time, and turned back into a
                        // Date so the next opening of the picker starts at this value.
                        startTime = DateUtils2.parseToMillis(time, DateUtils2.FORMAT_DATE_TIME_SECONDS);
                        startTimeView.setText(DateUtils2.formatMillis(startTime, DateUtils2.FORMAT_MONTH_DAY_TIME));
                        startDate = DateUtils2.parseDate(DateUtils2.formatMillis(startTime, DateUtils2.FORMAT_DATE_TIME), DateUtils2.FORMAT_DATE_TIME);
                    }
                });
                break;
            case R.id.tvExpectEndTime:
                if (endDate == null) {
                    endDate = new Date();
                }
                TimePickerDialog.show(AddExpectCloseRoomActivity.this, TimePickerView.Type.ALL, DateUtils2.FORMAT_DATE_TIME_SECONDS, "封房结束时间", endDate, new TimePickerDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        // Mirrors the start-time callback for the end of the closure.
                        endTime = DateUtils2.parseToMillis(time, DateUtils2.FORMAT_DATE_TIME_SECONDS);
                        endTimeView.setText(DateUtils2.formatMillis(endTime, DateUtils2.FORMAT_MONTH_DAY_TIME));
                        endDate = DateUtils2.parseDate(DateUtils2.formatMillis(endTime, DateUtils2.FORMAT_DATE_TIME), DateUtils2.FORMAT_DATE_TIME);
                    }
                });
                break;
            case R.id.btnDelete:
                final VelvoVanDialog dialog = new VelvoVanDialog(this);
                dialog.setTitle("");
                dialog.setContent("确认删除该条预设封房？");
                // The dialog cannot be cancelled from outside, so only its two buttons end it. The
                // right button closes it first and then sends the delete.
                dialog.setCancelable(false);
                dialog.setRightButton( "确定",new VelvoVanDialog.RightClickListener() {
                    @Override
                    public void onClick2() {
                        dialog.dismissDialog();
                        submitDelete();
                    }
                });

                // The cancel listener takes no action of its own.
                dialog.setLeftButton(getString(R.string.cancel), new VelvoVanDialog.LeftClickListener() {
                    @Override
                    public void onClick3() {
                        return;
                    }
                });
                dialog.show();
                break;
            case R.id.btnSave:
                // Nothing is sent unless every check passes. Type 1 creates a new closure, and
                // every other type updates the one identified by timelyStateId.
                if (initContainer()) {
                    if (type == 1) {
                        submitAdd();
                    } else {
                        submitUpdate();
                    }
                }
                break;
        }
    }

    /**
     * Checks the form in order and stops at the first failure, showing a toast and returning
     * false. The start label must be set, the start must be at least ten minutes from now, the end
     * label must be set, the end must be after the start, and the reason must not be empty. The
     * labels are checked rather than the millis fields, because the labels are set only when a
     * time exists.
     */
    private boolean initContainer() {
        if (TextUtils.isEmpty(startTimeView.getText().toString())) {
            ToastUtils.showToast(this, "开始时间不能为空");
            return false;
        } else {
            // Formatting the current time and parsing it back at seconds precision drops the
            // milliseconds, so the comparison below works in whole seconds.
            long currentTime = DateUtils2.parseToMillis(new SimpleDateFormat(DateUtils2.FORMAT_DATE_TIME_SECONDS).format(new Date()), DateUtils2.FORMAT_DATE_TIME_SECONDS);
            // For example, with now at 12:00:00, a start of 12:09:59 gives 599, which is under 600
            // and rejected, while 12:10:00 gives 600 and passes.
            if (startTime / 1000 - (currentTime / 1000) < 10 * 60) {
                ToastUtils.showToast(this, "封房开始时间必须晚于当前时间10分钟");
                return false;
            }
        }
        if (TextUtils.isEmpty(endTimeView.getText().toString())) {
            ToastUtils.showToast(this, "结束时间不能为空");
            return false;
        } else {
            // An end equal to the start is rejected as well.
            if (endTime <= startTime) {
                ToastUtils.showToast(this, "结束时间必须晚于开始时间");
                return false;
            }
        }
        if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
            ToastUtils.showToast(this, "封房原因不能为空");
            return false;
        }
        return true;
    }

    /**
     * Sends the house id, both times and the current reason text. If the server answers without
     * success, loading is dismissed and the screen stays open with no message.
     */
    private void submitAdd() {
        ReqAddPreTimelyState request = new ReqAddPreTimelyState();
        request.setHouseId(houseId);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setReason(reasonEdit.getText().toString());
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespAddPreTimelyState>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespAddPreTimelyState resp) {
                dismissLoading();
                if (resp.isResult()) {
                    ToastUtils.showToast(AddExpectCloseRoomActivity.this, "保存成功!");
                    finish();
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException ex) {
                dismissLoading();
                ToastUtils.showToast(AddExpectCloseRoomActivity.this, ex.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Same as submitAdd, but also carries timelyStateId so the server changes the existing closure
     * instead of creating one.
     */
    private void submitUpdate() {
        ReqUpdatePreTimelyState request = new ReqUpdatePreTimelyState();
        request.setHouseId(houseId);
        request.setTimelyStateId(timelyStateId);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setReason(reasonEdit.getText().toString());
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespUpdatePreTimelyState>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespUpdatePreTimelyState resp) {
                dismissLoading();
                if (resp.isResult()) {
                    ToastUtils.showToast(AddExpectCloseRoomActivity.this, "保存成功!");
                    finish();
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException ex) {
                dismissLoading();
                ToastUtils.showToast(AddExpectCloseRoomActivity.this, ex.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Only the closure id is needed to delete.
     */
    private void submitDelete() {
        ReqDeletePreTimelyState request = new ReqDeletePreTimelyState();
        request.setTimelyStateId(timelyStateId);
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespDeletePreTimelyState>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespDeletePreTimelyState resp) {
                dismissLoading();
                // A true result is the only path that shows the success toast and leaves the
                // screen.
                if (resp.isResult()) {
                    ToastUtils.showToast(AddExpectCloseRoomActivity.this, "删除成功!");
                    finish();
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException ex) {
                dismissLoading();
                ToastUtils.showToast(AddExpectCloseRoomActivity.this, ex.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }
}
