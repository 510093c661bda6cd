/*
 * Lets an operator set a room's current state (dirty, clean, occupied or closed) and send it to
 * the server. onCreate calls initVaryView, which reads the house and its current state from the
 * launching Intent, checks the matching radio button and wires listeners. The four radio listeners
 * keep roomState and the closing-details layout in step with the checked button. onClick either
 * opens a date-time picker that fills endTime and endDate, or validates the form and calls
 * initContainer. initContainer sends the request and closes the screen when the server confirms.
 */
package com.galbevan.operator.index.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.index.bean.req.ReqUpdateTimelyState;
import com.galbevan.operator.index.bean.resp.RespUpdateTimelyState;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.common.view.wheel.view.TimePickerView;
import com.velvovan.core.http.ApiException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoomStatusActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton dirtyRadio;
    private RadioButton cleanRadio;
    private RadioButton occupiedRadio;
    private RadioButton closeRadio;
    private LinearLayout closeHouseInfoLayout;
    private TextView expectCloseTimeText;
    private EditText reasonEdit;

    private Button submitButton;

    private long houseId;
    /**
     * State code sent to the server: 1 closed, 2 dirty, 3 occupied, 4 clean. The initializer is
     * overwritten in initVaryView by the Intent extra.
     */
    private int roomState = 1;
    /**
     * Identifies an existing closing record. It is sent only with state 1, and is 0 when the
     * Intent carries none.
     */
    private long timelyStateId = 0L;
    /**
     * Closing end time in epoch milliseconds; 0 means none has been given or picked.
     */
    private long endTime;
    private String reason;

    /**
     * Set only during submit validation, to "now" truncated to whole seconds.
     */
    private long currentTime;

    /**
     * Time the picker opens on. It is null until an end time exists, and is then derived from
     * endTime.
     */
    private Date endDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_room_status_layout, true);
        initVaryView();

    }

    private void initVaryView() {
        dirtyRadio = (RadioButton) findViewById(R.id.rb_zang);
        cleanRadio = (RadioButton) findViewById(R.id.rb_jing);
        occupiedRadio = (RadioButton) findViewById(R.id.rb_zhu);
        closeRadio = (RadioButton) findViewById(R.id.rb_feng);
        closeHouseInfoLayout = (LinearLayout) findViewById(R.id.closeHouseInfo);
        expectCloseTimeText = (TextView) findViewById(R.id.tvExpectCloseRoomTime);
        reasonEdit = (EditText) findViewById(R.id.etReasonId);

        submitButton = (Button) findViewById(R.id.btnSubmit);

        // A missing "state" extra reads as 0, which the branch below maps to clean (4), so the
        // field's initial 1 never survives.
        this.houseId = getIntent().getLongExtra("houseId", 0L);
        this.roomState = getIntent().getIntExtra("state", 0);
        this.timelyStateId = getIntent().getLongExtra("timelyStateId", 0L);
        this.endTime = getIntent().getLongExtra("endTime", 0L);
        this.reason = getIntent().getStringExtra("reason");

        // A positive end time is shown and kept as the picker's start; with 0 the text stays as
        // the layout left it.
        if (endTime > 0L) {
            expectCloseTimeText.setText(DateUtils2.formatMillis(endTime, DateUtils2.FORMAT_MONTH_DAY_TIME));
            // Formats endTime with FORMAT_DATE_TIME and parses it back, so endDate keeps only what
            // that pattern holds.
            this.endDate = DateUtils2.parseDate(DateUtils2.formatMillis(endTime, DateUtils2.FORMAT_DATE_TIME), DateUtils2.FORMAT_DATE_TIME);
        }

        reasonEdit.setSingleLine(false);
        if (!TextUtils.isEmpty(reason)) {
            reasonEdit.setText(reason);
            // Puts the cursor after the prefilled reason so typing appends to it.
            reasonEdit.setSelection(reason.length());
        }

        // Any state other than 1, 2 or 3, including the default 0, checks the clean button.
        // roomState is then set to the clean code 4 so it matches the checked button.
        if (roomState == 1) {
            // Only the closed state shows the end-time and reason inputs.
            closeRadio.setChecked(true);
            closeHouseInfoLayout.setVisibility(View.VISIBLE);
        } else if (roomState == 2) {
            dirtyRadio.setChecked(true);
        } else if (roomState == 3) {
            occupiedRadio.setChecked(true);
        } else {
            cleanRadio.setChecked(true);
            roomState = 4;
        }

        // Each listener acts only on isChecked true. It sets roomState and unchecks the other
        // three, and those unchecks fire their listeners with false, which do nothing. This keeps
        // exactly one button checked without looping.
        dirtyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    roomState = 2;
                    cleanRadio.setChecked(false);
                    occupiedRadio.setChecked(false);
                    closeRadio.setChecked(false);
                    closeHouseInfoLayout.setVisibility(View.GONE);
                }
            }
        });
        cleanRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    roomState = 4;
                    dirtyRadio.setChecked(false);
                    occupiedRadio.setChecked(false);
                    closeRadio.setChecked(false);
                    closeHouseInfoLayout.setVisibility(View.GONE);
                }
            }
        });
        occupiedRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    roomState = 3;
                    dirtyRadio.setChecked(false);
                    cleanRadio.setChecked(false);
                    closeRadio.setChecked(false);
                    closeHouseInfoLayout.setVisibility(View.GONE);
                }
            }
        });

        // Closing is the only choice that makes the end-time and reason layout visible; the other
        // three hide it.
        closeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    roomState = 1;
                    dirtyRadio.setChecked(false);
                    cleanRadio.setChecked(false);
                    occupiedRadio.setChecked(false);
                    closeHouseInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        expectCloseTimeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvExpectCloseRoomTime:
                // With no end time yet, the picker opens at the current moment.
                if (endDate == null) endDate = new Date();
                TimePickerDialog.show(RoomStatusActivity.this, TimePickerView.Type.ALL, DateUtils2.FORMAT_DATE_TIME_SECONDS, "封房结束时间",
                                   endDate,
                                   new TimePickerDialog.TimeSelectListener() {
                                       @Override
                                       public void onTimeSelected(String timeString) {
                                           // The picked text is converted back to milliseconds,
                                           // which become the value validated at submit and sent
                                           // to the server.
                                           endTime = DateUtils2.parseToMillis(timeString, DateUtils2.FORMAT_DATE_TIME_SECONDS);
                                           endDate = DateUtils2.parseDate(DateUtils2.formatMillis(endTime, DateUtils2.FORMAT_DATE_TIME), DateUtils2.FORMAT_DATE_TIME);
                                           Log.i("info=====", endTime + "");
                                           expectCloseTimeText.setText(DateUtils2.formatMillis(endTime, DateUtils2.FORMAT_MONTH_DAY_TIME));
                                       }
                                   });
                break;
            case R.id.btnSubmit:
                // For closing, three checks run in order, each with its own toast: end time shown,
                // end time at least ten minutes ahead, reason non-empty. Other states skip
                // straight to the request.
                if (roomState == 1) {
                    if (!TextUtils.isEmpty(expectCloseTimeText.getText().toString())) {
                        // Formatting now to whole seconds and parsing back drops the milliseconds.
                        // Each side is divided by 1000 before subtracting. If now is 10:00:00, an
                        // end of 10:09:59 gives 599 and is refused, while 10:10:00 gives 600 and
                        // passes.
                        currentTime = DateUtils2.parseToMillis(new SimpleDateFormat(DateUtils2.FORMAT_DATE_TIME_SECONDS).format(new Date()), DateUtils2.FORMAT_DATE_TIME_SECONDS);
                        Log.i("info=====", currentTime + "");
                        // the closing must end at least ten minutes from now
                        if (endTime / 1000 - currentTime / 1000 >= 10 * 60) {
                            if (!TextUtils.isEmpty(reasonEdit.getText().toString())) {
                                initContainer();
                            } else {
                                ToastUtils.showToast(RoomStatusActivity.this, "封房原因不能为空");
                            }
                        } else {
                            ToastUtils.showToast(RoomStatusActivity.this, "封房结束时间必须晚于当前时间10分钟");
                        }
                    } else {
                        ToastUtils.showToast(RoomStatusActivity.this, "请封房选择结束时间");
                    }
                } else {
                    // Dirty, clean and occupied need no extra input, so they submit at once.
                    initContainer();
                }
                break;
        }
    }

    /**
     * Builds the update request from houseId and roomState and runs it. onStart shows the loading
     * indicator, and each of onSuccess, onEmpty and onError dismisses it.
     */
    private void initContainer() {
        ReqUpdateTimelyState ur = new ReqUpdateTimelyState();
        ur.setHouseId(houseId);
        ur.setTimelyState(roomState);
        // End time, reason and timelyStateId go only with the closed state; other states send just
        // the house and state.
        if (roomState == 1) {
            ur.setEndTime(endTime);
            ur.setReason(reasonEdit.getText().toString());
            ur.setTimelyStateId(timelyStateId);
        }
        ApiRequest.doGet().setTarget(ur, new ApiRequest.ApiCallback<RespUpdateTimelyState>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespUpdateTimelyState result) {
                dismissLoading();
                // The screen finishes only when the response reports success. A false result
                // dismisses the loader and leaves the form open with no message.
                if (result.isResult()) {
                    ToastUtils.showToast(RoomStatusActivity.this, "设置成功!");
                    finish();
                }
            }

            @Override
            public void onEmpty() {
                // An empty response is treated as neither success nor error: the screen stays
                // open.
                dismissLoading();
            }

            @Override
            public void onError(ApiException ae) {
                dismissLoading();
                ToastUtils.showToast(RoomStatusActivity.this, ae.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

}
