/*
 * Collects the details of one cleaning order and submits it, starting from a room the caller
 * passes in through intent extras (ids, titles, address, contact). Three text watchers and the
 * time-picker result all run the same check: the submit button is live only when contact name,
 * mobile and service time are all non-empty. Tapping the service time opens
 * CleanServiceSelectTimeActivity under request code 1001, and its result fills both timestamps and
 * the label. Submitting goes through a mobile-format check, then a confirm dialog, then the
 * request. On success the order detail screen opens and an event closes the room list.
 */
package com.galbevan.operator.mine.cleanservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderSubmitReq;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderSubmitResp;
import com.galbevan.operator.mine.cleanservice.bean.CloseCleanRoomListActivityEventBus;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.AppUtils;
import com.velvovan.common.util.KeyboardUtils;
import com.velvovan.common.util.PhoneNumberValidator;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.common.view.roundedimageview.RoundedImageView;
import com.velvovan.core.http.ApiException;

import org.greenrobot.eventbus.EventBus;

public class CleanServiceOrderSubmitActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;

    private RoundedImageView lodgeUnitPic;
    private TextView lodgeUnitTitle;
    private TextView houseTitle;
    private TextView houseAddr;

    private EditText contactNameEdit;
    private EditText mobileEdit;

    private RadioButton dailyCleanRadio;
    private RadioButton deepCleanRadio;

    private TextView serviceTimeText;

    private EditText remarkEdit;

    private Button submitButton;

    /**
     * Read from the extras with a default of 0. They are copied into submitReq once, and houseId
     * is also passed to the time picker.
     */
    long lodgeUnitId;
    long houseId;
    /**
     * Both are 0 until the time picker returns. They are sent back to the picker on every visit,
     * so it can show the last choice, and serviceTimeStamp becomes the order's server time.
     */
    private long dateTimeStamp;
    private long serviceTimeStamp;

    /**
     * One request object lives for the whole screen. Each submit overwrites its fields, so a retry
     * after an error reuses it with fresh values.
     */
    private CleanServiceOrderSubmitReq submitReq = new CleanServiceOrderSubmitReq();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_cleanservice_order_submit, true);

        setTitle("");
        initVaryView();
        initContainer();
    }

    private void initVaryView() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);

        lodgeUnitPic = (RoundedImageView) findViewById(R.id.rivLodgeunitPic);
        lodgeUnitTitle = (TextView) findViewById(R.id.tvLodgeunitTitle);
        houseTitle = (TextView) findViewById(R.id.tvHouseTitle);
        houseAddr = (TextView) findViewById(R.id.tvHouseAddr);

        contactNameEdit = (EditText) findViewById(R.id.etContacts);
        contactNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Enables submit only if this field, mobile and the service-time label are all
            // non-empty. For example, with name "Li", mobile "138..." and the time still blank,
            // the button stays disabled.
            @Override
            public void afterTextChanged(Editable s) {
                String contactName = s.toString();
                if (!TextUtils.isEmpty(contactName)) {
                    String mobile = mobileEdit.getText().toString();
                    String serviceTime = serviceTimeText.getText().toString();
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(serviceTime)) {
                        setSubmitEnabled(true);
                    } else {
                        setSubmitEnabled(false);
                    }
                } else {
                    setSubmitEnabled(false);
                }
            }
        });

        mobileEdit = (EditText) findViewById(R.id.etMobile);
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs the same three-field check as the contact watcher, starting from the mobile
            // text.
            @Override
            public void afterTextChanged(Editable s) {
                String mobile = s.toString();
                if (!TextUtils.isEmpty(mobile)) {
                    String contactName = contactNameEdit.getText().toString();
                    String serviceTime = serviceTimeText.getText().toString();
                    if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(serviceTime)) {
                        setSubmitEnabled(true);
                    } else {
                        setSubmitEnabled(false);
                    }
                } else {
                    setSubmitEnabled(false);
                }
            }
        });
        // Consumes only the Done action, and hides the keyboard for it. Any other action returns
        // false, so the default handling still runs.
        mobileEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //点击软键盘上面的完成按钮，收起键盘
                    KeyboardUtils.hideKeyboard(mobileEdit, CleanServiceOrderSubmitActivity.this);
                    return true;
                }
                return false;
            }
        });

        dailyCleanRadio = (RadioButton) findViewById(R.id.rbDailyClean);
        deepCleanRadio = (RadioButton) findViewById(R.id.rbDeepClean);

        // Clicks go to onClick, which routes them to the time picker.
        serviceTimeText = (TextView) findViewById(R.id.tvServiceTime);
        serviceTimeText.setOnClickListener(this);

        remarkEdit = (EditText) findViewById(R.id.etRemark);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rewrites non-empty remarks in place, keeping only characters the filter class
            // allows, then trims the ends.
            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (!TextUtils.isEmpty(temp)) {
                    String tep = filterText(temp);
                    // Replacing the Editable would fire this watcher again from inside itself. It
                    // is detached around the replace and then reattached.
                    remarkEdit.removeTextChangedListener(this);
                    s.replace(0, s.length(), tep.trim());
                    remarkEdit.addTextChangedListener(this);
                }

            }

            // Deletes every character that matches the negated class, meaning anything not on its
            // allowed list.
            private String filterText(String text) {
                String matchRegex = "[^a-zA-Z0-9\u4E00-\u9FA5\u3002\uFF0C\u3001\uFF1F\uFF01.-/\uFF1A\uFF1B\uFF08\uFF09\uFFE5@\u201C\u201D\u2018\u2019_\\~\u300A\u300B$%\u2026,?!+=()#*:;\\[\\]\u3010\u3011{}|`\u00B7\u2026\u2026^\u2014]";
                text = text.replaceAll(matchRegex, "");
                return text;
            }
        });

        submitButton = (Button) findViewById(R.id.btnSubmitOrder);
        // Starts disabled, because the service time is always blank at this point.
        setSubmitEnabled(false);
    }

    /**
     * Must run after initVaryView. The setText calls below fire the watchers, which read
     * mobileEdit and serviceTimeText, so those fields must already be assigned.
     */
    private void initContainer() {
        Intent intent = getIntent();

        if (intent != null) {
            // Missing extras give 0 for the ids and null for the strings. Null strings are shown
            // as "" below.
            lodgeUnitId = intent.getLongExtra("lodgeunitId", 0);
            houseId = intent.getLongExtra("houseId", 0);
            String lodgePic = intent.getStringExtra("lodgePic");
            String lodgeTitle = intent.getStringExtra("lodgeTitle");
            String houseTitleS = intent.getStringExtra("houseTitle");
            String houseAddrS = intent.getStringExtra("houseAddr");
            String contactName = intent.getStringExtra("contactName");
            String mobile = intent.getStringExtra("contactMobile");

            ImageLoader2.loadImage(this, lodgePic, lodgeUnitPic);
            houseTitle.setText(houseTitleS != null ? houseTitleS : "");
            lodgeUnitTitle.setText(lodgeTitle != null ? lodgeTitle : "");
            houseAddr.setText(houseAddrS != null ? houseAddrS : "");
            // Cursor goes to the end and focus is cleared, so prefilled fields do not open the
            // keyboard. The watcher fires here but keeps submit off, since no time is chosen yet.
            contactNameEdit.setText(contactName != null ? contactName : "");
            contactNameEdit.setSelection(contactNameEdit.getText().length());
            contactNameEdit.clearFocus();
            mobileEdit.setText(mobile != null ? mobile : "");
            mobileEdit.setSelection(mobileEdit.getText().length());
            mobileEdit.clearFocus();

            if (submitReq != null) {
                submitReq.setLodgeId(lodgeUnitId);
                submitReq.setHouseId(houseId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored entirely when AppUtils.isFastClick reports true. Otherwise focus is
        // cleared on all three inputs and the keyboard is hidden before routing.
        if (!AppUtils.isFastClick()) {
            contactNameEdit.clearFocus();
            mobileEdit.clearFocus();
            remarkEdit.clearFocus();
            KeyboardUtils.hideKeyboard(v, this);

            // This branch only runs while setSubmitEnabled(true) has attached this listener to the
            // button.
            if (v == submitButton) {
                if (isMobileValid()) {
                    showSubmitDialog();
                }

            } else if (v == serviceTimeText) {
                Intent intent = new Intent(this, CleanServiceSelectTimeActivity.class);
                intent.putExtra("dateTimeStamp", dateTimeStamp);
                intent.putExtra("serviceTimeStamp", serviceTimeStamp);
                intent.putExtra("houseId", houseId);
                // 1001 is the request code onActivityResult checks to recognise the picker's
                // result.
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * resultCode is not checked. Any result carrying data under code 1001 replaces both
     * timestamps, with 0 for any missing extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The label and button state change only when the "dataStr" extra is non-empty. An empty
        // one still overwrites the timestamps but leaves the old label in place.
        if (data != null) {
            if (requestCode == 1001) {
                dateTimeStamp = data.getLongExtra("dateTimeStamp", 0);
                serviceTimeStamp = data.getLongExtra("serviceTimeStamp", 0);
                String dateStr = data.getStringExtra("dataStr");
                if (!TextUtils.isEmpty(dateStr)) {
                    serviceTimeText.setText(dateStr);
                    // Re-runs the three-field check now that the time label is set. Both edit
                    // texts must be non-empty to enable submit.
                    if (!TextUtils.isEmpty(dateStr)) {
                        String mobile = contactNameEdit.getText().toString();
                        String contactName = mobileEdit.getText().toString();
                        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(contactName)) {
                            setSubmitEnabled(true);
                        } else {
                            setSubmitEnabled(false);
                        }
                    } else {
                        setSubmitEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Shows an error toast and returns false when PhoneNumberValidator rejects the mobile text.
     */
    private boolean isMobileValid() {
        if (!PhoneNumberValidator.isMobileNumber(mobileEdit.getText().toString())) {
            ToastUtils.showToast(this, getString(R.string.clean_service_select_time_mobile_error));
            return false;
        } else {
            return true;
        }
    }

    /**
     * The order is sent only from the confirm button, after the dialog has been dismissed. Cancel
     * does nothing beyond what the dialog itself does.
     */
    private void showSubmitDialog() {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle("");
        dialog.setContent(getString(R.string.clean_service_submit_order_tips));
        // The dialog cannot be cancelled, so the user has to pick one of its two buttons.
        dialog.setCancelable(false);
        dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();
                submitOrder();
            }
        });
        dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {

            }
        });
        dialog.show();
    }

    //设置提交按钮的可用行
    private void setSubmitEnabled(boolean enable) {
        // Disabling removes the click listener instead of calling setEnabled, so a disabled button
        // still takes taps but ignores them. The colours mark the state. The null check covers
        // calls made before the button is looked up, such as watchers firing early.
        if (submitButton != null) {
            if (enable) {
                submitButton.setOnClickListener(this);
                submitButton.setBackgroundResource(R.drawable.shape_fad330_3dp);
                submitButton.setTextColor(getResources().getColor(R.color.color_2A2A2A));
            } else {
                submitButton.setOnClickListener(null);
                submitButton.setBackgroundResource(R.drawable.shape_ebebeb_3dp);
                submitButton.setTextColor(getResources().getColor(R.color.color_B4B9BF));
            }
        }
    }

    private void submitOrder() {
        // Daily maps to 1 and deep to 2. If neither radio is checked, this method does not set
        // cleanType.
        if (dailyCleanRadio.isChecked()) {
            submitReq.setCleanType(1);
        } else if (deepCleanRadio.isChecked()) {
            submitReq.setCleanType(2);
        }
        submitReq.setContactName(contactNameEdit.getText().toString());
        submitReq.setContactMobile(mobileEdit.getText().toString());
        submitReq.setServerTime(serviceTimeStamp);
        submitReq.setRemarks(remarkEdit.getText().toString());

        // The request is sent through ApiRequest.doGet, tagged with this activity's toString as
        // its API name.
        ApiRequest.doGet().setTarget(submitReq, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(CleanServiceOrderSubmitActivity.this, getString(R.string.clean_service_submit_success_tips));

                // The success toast shows for any successful reply. Navigation happens only when
                // the reply has a cleanId greater than 0.
                if (data != null) {
                    Object object = data;
                    CleanServiceOrderSubmitResp submitResp = (CleanServiceOrderSubmitResp) object;
                    if (submitResp != null && submitResp.getCleanId() > 0) {
                        Intent intent = new Intent(CleanServiceOrderSubmitActivity.this, CleanServiceOrderDetailActivity.class);
                        intent.putExtra("cleanId", submitResp.getCleanId());
                        // Opens the order detail for the new cleanId, then posts the event that
                        // makes CleanServiceRoomListActivity finish, and closes this screen.
                        startActivity(intent);

                        //通知房屋列表页关闭
                        EventBus.getDefault().post(new CloseCleanRoomListActivityEventBus());
                        finish();
                    }
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {
                // Failures only show the exception's message. The form and button state stay as
                // they were, so the user can retry.
                ToastUtils.showToast(CleanServiceOrderSubmitActivity.this, e.getLocalizedMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }
}
