/*
 * Runs the order-cancellation screen, where an operator either cancels the whole order or cancels
 * part of it from a chosen date, then sends the matching request to the server. Intent extras fill
 * the order fields in onCreate, and initContainer shows them; the radio group switches between the
 * full and partial panels. For a partial cancel, picking a date calls measurePrice, whose reply
 * fills checkInPrice and unCheckInPrice, and submitPartialCancel later sends those values. Every
 * text watcher, the radio listener and the price reply call updateSubmitButton, which also gates
 * submit. For channel type 5 the partial cancel goes through a payment dialog and payment, and the
 * screen closes when a PaySuccessEvent arrives on the EventBus subscription held from onCreate to
 * onDestroy.
 */
package com.galbevan.operator.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.request.ReqFullCancelOrder;
import com.galbevan.operator.order.bean.request.ReqMeasurePrice;
import com.galbevan.operator.order.bean.request.ReqPartialCancelOrder;
import com.galbevan.operator.order.bean.response.RespFullCancelOrder;
import com.galbevan.operator.order.bean.response.RespMeasurePrice;
import com.galbevan.operator.order.bean.response.RespPartialCancelOrder;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.eventbus.PaySuccessEvent;
import com.velvovan.common.pay.PayHelper;
import com.velvovan.common.pay.bean.RespPay;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.MoneyUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.common.view.dialog.PayBottomDialog;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.common.view.wheel.view.TimePickerView;
import com.velvovan.core.http.ApiException;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：取消订单
 */
public class CancelOrderActivity extends BaseActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Used only by the price fields' focus listeners, to reopen the soft keyboard after the "¥"
     * prefix is removed on focus gain.
     */
    private InputMethodManager inputMethodManager;
    private StatusView varyView4;
    private LinearLayout parentLayout;
    private ScrollView scrollView;

    private RadioGroup radioGroup;
    private RelativeLayout allRefundLayout; // 全额退订
    private TextView roomComeText; // 房费总价

    private LinearLayout partRefundLayout; // 部分退订
    private TextView orderDateText; // 下单日期
    private RelativeLayout cancelDateLayout;
    private TextView cancelDateText; // 退订日期
    private TextView tenantPaymentText; // 原订单租客支付总价
    private RelativeLayout haveComeLayout;
    private RelativeLayout noHaveComeLayout;
    private TextView haveInComeText; // 已入住，主动取消收入
    private TextView noHaveIncomeText; // 未入住，主动取消收入

    private RelativeLayout detainServiceLayout; // 我方扣（含服务费）
    private RelativeLayout detainNoServiceLayout; // 我方扣（不含服务费）
    private EditText detainServicePriceEdit;
    private EditText detainNoServicePriceEdit;
    private TextPaint detainServicePaint;
    private TextPaint detainNoServicePaint;

    private EditText cancelReasonEdit;

    private TextView submitText;

    /**
     * Order fields below come from the launching intent's extras; any missing extra is read as 0,
     * or as null for orderDateString.
     */
    private long orderId;
    private int orderStatus;
    /**
     * Amount in cents, since initContainer shows it through MoneyUtils.formatCentsAsYuan.
     */
    private int roomPrice;
    private long houseId;
    private long checkInDate;
    private long checkOutDate;
    private long pricedCheckInDate;
    private long pricedCheckOutDate;
    /**
     * Cents returned by measurePrice; stays 0 until a price measurement succeeds, and submit
     * compares the typed no-service amount against it.
     */
    private int checkInPrice;
    private int unCheckInPrice;
    /**
     * Set to 1 only by the payment dialog item at position 0; otherwise submitPartialCancel sends
     * the default 0.
     */
    private int payType;

    /**
     * Dates waiting for a price measurement; measurePrice copies them into checkInDate and
     * checkOutDate only when the server answers with data.
     */
    private long newCheckInDate;
    private long newCheckOutDate;
    private int channelType;
    private String orderDateString;

    /**
     * Registers with EventBus before the layout is built, so a PaySuccessEvent can close the
     * screen; onDestroy removes this registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitleContentView(R.layout.activity_cancel_order_layout, true);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", 0);
        orderStatus = intent.getIntExtra("orderStatus", 0);
        roomPrice = intent.getIntExtra("roomPrice", 0);
        houseId = intent.getLongExtra("houseId", 0);
        checkInDate = intent.getLongExtra("checkInDate", 0);
        checkOutDate = intent.getLongExtra("checkOutDate", 0);
        channelType = intent.getIntExtra("channelType", 0);
        orderDateString = intent.getStringExtra("time");
        initVaryView();
    }

    /**
     * Binds views, wires listeners and builds the status view. The order of steps here matters for
     * what runs first, as the comments below show.
     */
    private void initVaryView() {
        setTitle(getResources().getString(R.string.CancelOrderActivity_title));
        parentLayout = (LinearLayout) findViewById(R.id.llParentId);
        scrollView = (ScrollView) findViewById(R.id.scrollViewId);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupId);
        allRefundLayout = (RelativeLayout) findViewById(R.id.rlAllRefundId);
        roomComeText = (TextView) findViewById(R.id.tvRoomComeId);
        partRefundLayout = (LinearLayout) findViewById(R.id.llPartRefundId);

        orderDateText = (TextView) findViewById(R.id.tvOrderDateId);
        cancelDateLayout = (RelativeLayout) findViewById(R.id.llCancelDateId);
        cancelDateText = (TextView) findViewById(R.id.tvCancelDateId);
        tenantPaymentText = (TextView) findViewById(R.id.tvTenantPaymentPriceId);
        haveComeLayout = (RelativeLayout) findViewById(R.id.llHaveComeId);
        noHaveComeLayout = (RelativeLayout) findViewById(R.id.llNoHaveComeId);
        haveInComeText = (TextView) findViewById(R.id.tvHaveInComeId);
        noHaveIncomeText = (TextView) findViewById(R.id.tvNoHaveIncomeId);
        detainServiceLayout = (RelativeLayout) findViewById(R.id.rlDetainServicePriceId);
        detainNoServiceLayout = (RelativeLayout) findViewById(R.id.rlDetainNoServicePriceId);
        detainServicePriceEdit = (EditText) findViewById(R.id.etDetainRoomPriceServiceId);
        detainNoServicePriceEdit = (EditText) findViewById(R.id.etDetainRoomPriceNoServiceId);

        cancelReasonEdit = (EditText) findViewById(R.id.etCancelReasonId);
        submitText = (TextView) findViewById(R.id.tvSubmitCancelId);

        // The listener is attached before check() is called, so the check call runs
        // onCheckedChanged at once, showing the full-refund panel and setting the button label and
        // background.
        radioGroup.setOnCheckedChangeListener(this);
        cancelDateText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        radioGroup.requestFocus();
        radioGroup.check(R.id.radioBtnAllCancelId);
        cancelReasonEdit.setSingleLine(false);
        // The paint object is kept so afterTextChanged can switch bold text on when the field has
        // content and off when it is empty.
        detainServicePaint = detainServicePriceEdit.getPaint();
        detainServicePaint.setFakeBoldText(false);

        // Fills the static texts and chooses which panels show for this channel before any watcher
        // is attached, so those setText calls run no watcher logic.
        initContainer();
        detainServicePriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limits input to two decimal places. For "12.345" the dot is at index 2 and 6 - 1
                // - 2 = 3 > 2, so the text is cut to subSequence(0, 5), which is "12.34". The
                // setText call runs this watcher again with the shorter text, which then passes
                // the check.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        detainServicePriceEdit.setText(s);
                        detainServicePriceEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor is placed after the dot, at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    detainServicePriceEdit.setText(s);
                    detainServicePriceEdit.setSelection(2);
                }
                // Stops leading zeros: "05" has "5" after the zero, so the field is reset to "0";
                // "0.5" keeps its dot and is left alone.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        detainServicePriceEdit.setText(s.subSequence(0, 1));
                        detainServicePriceEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    detainServicePaint.setFakeBoldText(true);
                } else {
                    detainServicePaint.setFakeBoldText(false);
                }
                // Re-checks the submit state on every edit, because a price field turning empty or
                // non-empty can change whether the form may be sent.
                updateSubmitButton();
            }
        });
        detainNoServicePaint = detainNoServicePriceEdit.getPaint();
        detainNoServicePaint.setFakeBoldText(false);
        // Same rules as the service-price watcher above: at most two decimals, "." becomes "0.",
        // and a leading "0" not followed by "." is cut back to "0".
        detainNoServicePriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        detainNoServicePriceEdit.setText(s);
                        detainNoServicePriceEdit.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    detainNoServicePriceEdit.setText(s);
                    detainNoServicePriceEdit.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        detainNoServicePriceEdit.setText(s.subSequence(0, 1));
                        detainNoServicePriceEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    detainNoServicePaint.setFakeBoldText(true);
                } else {
                    detainNoServicePaint.setFakeBoldText(false);
                }
                updateSubmitButton();
            }
        });
        cancelReasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is filtered and trimmed, then written back into the Editable.
                String trim = filter(s.toString());
                // The watcher is removed while it replaces the text, because replace() would
                // otherwise fire afterTextChanged again and repeat the rewrite without end.
                cancelReasonEdit.removeTextChangedListener(this);
                s.replace(0, cancelReasonEdit.length(), trim.trim());
                cancelReasonEdit.addTextChangedListener(this);
                updateSubmitButton();
            }

            // 只保留字母、数字、汉字和常用标点
            private String filter(String str) {
                String regEx = "[^a-zA-Z0-9\u4e00-\u9fa5。，、？！.-/：；（）￥@“”‘’_\\~《》$%…,?!+=()#*:;\\[\\]【】{}|`·……^—]";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(str);
                return matcher.replaceAll("");
            }
        });

        detainServicePriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss a non-empty amount gets a "¥" prefix for display, so "12" becomes
                // "¥12". Every later parse therefore strips "¥" before calling Double.valueOf.
                if (!hasFocus) {
                    String trim = detainServicePriceEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        try {
                            boolean contains = detainServicePriceEdit.getText().toString().trim().contains("¥");
                            if (!contains) {
                                detainServicePriceEdit.setText("¥" + trim);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String trim = detainServicePriceEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        try {
                            boolean contains = detainServicePriceEdit.getText().toString().trim().contains("¥");
                            // On focus gain the first character is dropped when a "¥" is present,
                            // turning "¥12" back into "12" for editing. This relies on the prefix
                            // added at focus loss being the first character.
                            if (contains) {
                                detainServicePriceEdit.setText(trim.substring(1, trim.length()));
                                detainServicePriceEdit.setSelection(detainServicePriceEdit.getText().length());
                            }
                            inputMethodManager.showSoftInput(detainServicePriceEdit, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Same prefix handling as the service-price field: "¥" is added when focus leaves and
        // removed when it returns.
        detainNoServicePriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String trim = detainNoServicePriceEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        try {
                            boolean contains = detainNoServicePriceEdit.getText().toString().trim().contains("¥");
                            if (!contains) {
                                detainNoServicePriceEdit.setText("¥" + trim);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String trim = detainNoServicePriceEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        try {
                            boolean contains = detainNoServicePriceEdit.getText().toString().trim().contains("¥");
                            if (contains) {
                                detainNoServicePriceEdit.setText(trim.substring(1, trim.length()));
                                detainNoServicePriceEdit.setSelection(detainNoServicePriceEdit.getText().length());
                            }
                            inputMethodManager.showSoftInput(detainNoServicePriceEdit, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        /** 流程状态View */
        varyView4 = new StatusView.StatusViewBuilder()
                .setContainer(parentLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .build();
    }

    /**
     * roomPrice is shown twice, as the full-refund room total and as the tenant's original
     * payment. Channel type 5 shows both income rows and only the no-service deduction field;
     * other channels hide the income rows and show both deduction fields. updateSubmitButton
     * checks fields in the same split.
     */
    private void initContainer() {
        roomComeText.setText(MoneyUtils.formatCentsAsYuan(roomPrice));
        orderDateText.setText(orderDateString);
        tenantPaymentText.setText(MoneyUtils.formatCentsAsYuan(roomPrice));
        if (channelType == 5) {
            haveComeLayout.setVisibility(View.VISIBLE);
            noHaveComeLayout.setVisibility(View.VISIBLE);
            detainNoServiceLayout.setVisibility(View.VISIBLE);
            detainServiceLayout.setVisibility(View.GONE);
        } else {
            haveComeLayout.setVisibility(View.GONE);
            noHaveComeLayout.setVisibility(View.GONE);
            detainServiceLayout.setVisibility(View.VISIBLE);
            detainNoServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the two clickable views: the cancel-date text opens a date picker, and the submit
     * text sends the form only when updateSubmitButton returns true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancelDateId: {
                // Passes the current checkInDate and the check-out date read again from the
                // intent, not the checkOutDate field, so a date already applied by measurePrice
                // does not change these picker arguments.
                TimePickerDialog.show(this, TimePickerView.Type.YEAR_MONTH_DAY,
                        DateUtils2.FORMAT_DATE, getResources().getString(R.string.CancelOrderActivity_select_level_time_title),
                        DateUtils2.toDate(checkInDate), checkInDate, getIntent().getLongExtra("checkOutDate", 0),
                        new TimePickerDialog.TimeSelectListener() {
                            @Override
                            public void onTimeSelected(String time) {
                                // The chosen day becomes the new check-out date while the check-in
                                // date stays the same, and measurePrice then asks the server to
                                // price that stay.
                                Date date = DateUtils2.parseDate(time, DateUtils2.FORMAT_DATE);
                                newCheckInDate = checkInDate;
                                newCheckOutDate = date.getTime();
                                measurePrice();
                            }
                        });
                break;
            }
            case R.id.tvSubmitCancelId:
                if (updateSubmitButton()) {
                    submit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any result with RESULT_OK is treated as a date pick, whatever the request code; missing date
     * extras are read as 0 and are still sent to measurePrice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            newCheckInDate = data.getLongExtra("checkin_date", 0);
            newCheckOutDate = data.getLongExtra("checkout_date", 0);
            measurePrice();
        }
    }

    /**
     * Shows one panel and hides the other. For a partial cancel the label turns to the pay wording
     * only for channel type 5. The submit state is then re-checked because each mode needs
     * different fields.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioBtnAllCancelId: // 全额退订
                allRefundLayout.setVisibility(View.VISIBLE);
                partRefundLayout.setVisibility(View.GONE);
                submitText.setText(getResources().getString(R.string.CancelOrderActivity_cancel_submit));
                break;
            case R.id.radioBtnSameCancelId: // 部分退订
                allRefundLayout.setVisibility(View.GONE);
                partRefundLayout.setVisibility(View.VISIBLE);
                if (channelType == 5) {
                    submitText.setText(getResources().getString(R.string.CancelOrderActivity_cancel_submit_pay));
                } else {
                    submitText.setText(getResources().getString(R.string.CancelOrderActivity_cancel_submit));
                }
                break;
            default:
                break;
        }
        updateSubmitButton();
    }

    /**
     * 提交取消订单（全部/部分）
     */
    private void submit() {
        // Chooses the request from the checked radio button. onClick calls this only after
        // updateSubmitButton has confirmed that the fields it parses are non-empty.
        if (radioGroup.getCheckedRadioButtonId() == R.id.radioBtnAllCancelId) {
            submitFullCancel();
        } else {
            if (channelType == 5) {
                // House and dates are stored in VelvovanApplication before payment starts.
                VelvovanApplication.getInstance().lastRequestTime = houseId;
                VelvovanApplication.getInstance().lastUpdateTime = checkInDate;
                VelvovanApplication.getInstance().lastSyncTime = checkOutDate;
                // Converts yuan to cents for the check below. With checkInPrice 10000 and "99.5"
                // typed, 9950 < 10000, so a tip toast is shown and nothing is sent.
                double trim = Double.valueOf(detainNoServicePriceEdit.getText().toString().replace("¥", ""));
                if (trim * 100 < checkInPrice) {
                    ToastUtils.showToast(this, getResources().getString(R.string.CancelOrderActivity_cancel_price_tip));
                    return;
                } else if (validatePrice()) {
                    PayBottomDialog dialog = new PayBottomDialog(this);
                    // The dialog has a single item, so position 0 is the only one a user can tap.
                    // The click handler sends the partial cancel for any position, with payType
                    // left unchanged outside position 0.
                    DialogItem mDialogItem = new DialogItem(this, "支付宝", R.mipmap.alipay);
                    dialog.addItem(mDialogItem);
                    dialog.setOnItemClickListener(new PayBottomDialog.ItemClickListener() {
                        @Override
                        public void onItemClick4(DialogItem item, int position) {
                            switch (position) {
                                case 0:
                                    //支付宝支付
                                    payType = 1;
                                    break;
                                default:
                                    break;
                            }
                            submitPartialCancel();
                        }
                    });
                    dialog.showAtBottom();
                }
            } else if (validatePrice()) {
                submitPartialCancel();
            }
        }
    }

    /**
     * 全部退订
     */
    private void submitFullCancel() {
        // Sends the order id, its status and the typed reason. The screen closes only when the
        // reply's state flag is true; a false flag only hides the loading view.
        ReqFullCancelOrder request = new ReqFullCancelOrder();
        request.setOrderId(orderId);
        request.setState(orderStatus);
        request.setRemark(cancelReasonEdit.getText().toString());
        // The callback is given the toString() value as its API name. Every failure path ends by
        // hiding the loading view shown in onStart.
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespFullCancelOrder>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespFullCancelOrder result) {
                dismissLoading();
                if (result.isState()) {
                    ToastUtils.showToast(CancelOrderActivity.this, getResources().getString(R.string.CancelOrderActivity_cancel_submit_success));
                    finish();
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(CancelOrderActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * 部分退订
     */
    private void submitPartialCancel() {
        // The dates and the checkInPrice and unCheckInPrice amounts come from the last successful
        // measurePrice reply, or from the intent and 0 if no measurement succeeded.
        ReqPartialCancelOrder request = new ReqPartialCancelOrder();
        request.setOrderId(orderId);
        request.setState(orderStatus);
        request.setChannelType(channelType);
        request.setCheckInDate(checkInDate);
        request.setCheckOutDate(checkOutDate);
        request.setCheckInPrice(checkInPrice);
        request.setUnCheckInPrice(unCheckInPrice);
        request.setPayType(payType);
        request.setRemark(cancelReasonEdit.getText().toString());

        // A deduction is set on the request only when its field has text, so a hidden, empty field
        // leaves that value unset.
        if (!TextUtils.isEmpty(detainServicePriceEdit.getText().toString())) {
            // Yuan is turned into cents by multiplying by 100 and rounding to the nearest cent:
            // 120.5 is sent as 12050. The "¥" added on focus loss must be stripped first, or
            // Double.valueOf throws.
            request.setDetainServicePrice((int) Math.round(Double.valueOf(detainServicePriceEdit.getText().toString().replace("¥", "")) * 100));
        }
        if (!TextUtils.isEmpty(detainNoServicePriceEdit.getText().toString())) {
            request.setDetainUnServicePrice((int) Math.round(Double.valueOf(detainNoServicePriceEdit.getText().toString().replace("¥", "")) * 100));
        }

        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespPartialCancelOrder>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespPartialCancelOrder result) {
                dismissLoading();
                // For channel type 5 the reply carries payment data. Pay type 1 goes to aliPay,
                // pay type 2 to wxPay, and any other type starts no payment. The screen stays open
                // until a PaySuccessEvent arrives.
                if (channelType == 5) {
                    RespPay pay = result.getRespPay();
                    PayHelper payHelper = new PayHelper(CancelOrderActivity.this, 1000);
                    if (pay.getType() == 1) {
                        payHelper.aliPay(pay.getPayInfo());
                    } else if (pay.getType() == 2) {
                        payHelper.wxPay(pay);
                    }
                } else {
                    // Other channels close the screen with a success toast, but only when the
                    // reply's state flag is true.
                    if (result.isState()) {
                        ToastUtils.showToast(CancelOrderActivity.this, getResources().getString(R.string.CancelOrderActivity_cancel_submit_success));
                        finish();
                    }
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
                ToastUtils.showToast(CancelOrderActivity.this, "验签数据返回为空");
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(CancelOrderActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * 测算房费
     */
    private void measurePrice() {
        // Prices the stay from newCheckInDate to newCheckOutDate. Both dates reach the order
        // fields only in onSuccess, so a failed or empty reply leaves the earlier dates and prices
        // in place.
        ReqMeasurePrice request = new ReqMeasurePrice();
        request.setOrderId(orderId);
        request.setCheckInDate(newCheckInDate);
        request.setCheckOutDate(newCheckOutDate);
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespMeasurePrice>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespMeasurePrice result) {
                dismissLoading();
                // The new dates are applied only now, so checkInDate and checkOutDate always match
                // the amounts stored a few lines below.
                checkInDate = newCheckInDate;
                checkOutDate = newCheckOutDate;
                pricedCheckInDate = newCheckInDate;
                pricedCheckOutDate = newCheckOutDate;
                String checkInDateString = DateUtils2.formatMillis(checkInDate, DateUtils2.FORMAT_DATE);
                String checkOutDateString = DateUtils2.formatMillis(checkOutDate, DateUtils2.FORMAT_DATE);
                // The cancel-date text is filled only here, and for partial cancels
                // updateSubmitButton treats an empty cancel date as not ready, so a partial cancel
                // cannot be sent before a measurement succeeds.
                cancelDateText.setText(checkOutDateString);

                // Both amounts arrive in cents and are shown in yuan through
                // MoneyUtils.formatCentsAsYuan.
                checkInPrice = result.getCheckInPrice();
                unCheckInPrice = result.getUnCheckInPrice();
                haveInComeText.setText(MoneyUtils.formatCentsAsYuan(checkInPrice));
                noHaveIncomeText.setText(MoneyUtils.formatCentsAsYuan(unCheckInPrice));
                haveInComeText.getPaint().setFakeBoldText(true);
                noHaveIncomeText.getPaint().setFakeBoldText(true);
                // Re-checks the submit state, because the cancel date and income texts have just
                // been filled.
                updateSubmitButton();
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(CancelOrderActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * Returns whether the form may be sent and sets the button background to match:
     * shape_eeeeee_3dp when a required field is empty, shape_fad330_3dp when all are filled. The
     * first empty field found returns false at once.
     */
    private boolean updateSubmitButton() {
        // A full cancel needs only a non-empty reason.
        if (radioGroup.getCheckedRadioButtonId() == R.id.radioBtnAllCancelId) {
            if (TextUtils.isEmpty(cancelReasonEdit.getText().toString())) {
                submitText.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                return false;
            } else {
                submitText.setBackgroundResource(R.drawable.shape_fad330_3dp);
            }
        } else {
            // A partial cancel needs a cancel date first, which only a successful measurePrice
            // writes.
            if (TextUtils.isEmpty(cancelDateText.getText().toString())) {
                submitText.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                return false;
            } else {
                // Channel type 5 also needs both income texts and the no-service deduction. Other
                // channels need both deduction fields, the same fields initContainer shows for
                // each channel.
                if (channelType == 5) {
                    if (TextUtils.isEmpty(haveInComeText.getText().toString())) {
                        submitText.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                        return false;
                    } else if (TextUtils.isEmpty(noHaveIncomeText.getText().toString())) {
                        submitText.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                        return false;
                    } else if (TextUtils.isEmpty(detainNoServicePriceEdit.getText().toString())) {
                        submitText.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(detainServicePriceEdit.getText().toString())) {
                        submitText.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                        return false;
                    } else if (TextUtils.isEmpty(detainNoServicePriceEdit.getText().toString())) {
                        submitText.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                        return false;
                    }
                }
                // The reason is checked last. Once everything is filled, the label is set again
                // for the channel, matching the label chosen in onCheckedChanged.
                if (TextUtils.isEmpty(cancelReasonEdit.getText().toString())) {
                    submitText.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                    return false;
                } else {
                    if (channelType == 5) {
                        submitText.setText(getResources().getString(R.string.CancelOrderActivity_cancel_submit_pay));
                    } else {
                        submitText.setText(getResources().getString(R.string.CancelOrderActivity_cancel_submit));
                    }
                    submitText.setBackgroundResource(R.drawable.shape_fad330_3dp);
                }
            }
        }
        // Also reached for a full cancel with a reason, since that branch sets its background but
        // does not return.
        return true;
    }


    /**
     * Rejects any deduction above 999999.99 yuan, so 1000000 shows the limit toast and returns
     * false. Channel type 5 checks only the no-service field because that is the only deduction it
     * shows; other channels check both.
     */
    private boolean validatePrice() {
        if (channelType == 5) {
            double noServicePrice = Double.valueOf(detainNoServicePriceEdit.getText().toString().replace("¥", ""));
            if (noServicePrice > 999999.99) {
                ToastUtils.showToast(this, getResources().getString(R.string.CancelOrderActivity_submit_validate_price));
                return false;
            }
        } else {
            String servicePriceText = detainServicePriceEdit.getText().toString();
            String noServicePriceText = detainNoServicePriceEdit.getText().toString();
            double servicePrice = Double.valueOf(servicePriceText.replace("¥", ""));
            double noServicePrice = Double.valueOf(noServicePriceText.replace("¥", ""));
            if (servicePrice > 999999.99 || noServicePrice > 999999.99) {
                ToastUtils.showToast(this, getResources().getString(R.string.CancelOrderActivity_submit_validate_price));
                return false;
            }
        }
        return true;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish() runs on the UI thread.
     * Any non-null PaySuccessEvent closes the screen, whichever payment raised it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Removes the EventBus registration made in onCreate, so this finished activity no longer
     * receives events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
