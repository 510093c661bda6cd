/*
 * Lets an operator create an order for one room. It loads the room details, order channels,
 * deposit types and server prices for the room and an optional date range, checks a form, and
 * submits the order. onCreate reads the room, house and date extras, binds the views in
 * initVaryView and calls requestNewOrder, whose response fillOrderInfo writes into the header, the
 * picker name lists and the server price fields. Every text watcher and picker choice calls
 * initContainer, which recolors the submit button and returns whether all required fields are
 * filled; a click on submit checks it again before submitOrder runs. The selected channel id is
 * shared state: channel 5 switches the form to server prices, a fixed deposit type and no
 * third-party id.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.request.ReqNewBuildOrder;
import com.galbevan.operator.order.bean.request.ReqSubmitBuildOrder;
import com.galbevan.operator.order.bean.response.DepositObj;
import com.galbevan.operator.order.bean.response.OrderChanel;
import com.galbevan.operator.order.bean.response.OrderHouseInfo;
import com.galbevan.operator.order.bean.response.RespNewBuildOrder;
import com.galbevan.operator.order.bean.response.RespSubmitBuildOrder;
import com.velvovan.common.calendar.activity.CalendarNoPriceActivity;
import com.velvovan.common.eventbus.YJCalendarClearSelectedCellEventBus;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.MoneyUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.core.http.ApiException;
import com.velvovan.common.request.client.ApiRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateNewOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout parentLayout;
    private ScrollView scrollView;
    private ImageView roomImage;
    private TextView roomTypeText;
    private TextView roomNameText;
    private TextView roomAddressText;
    private EditText orderNameInput;
    private EditText orderPhoneInput;
    private TextView orderFromText;
    private RelativeLayout thirdOrderLayout;
    private EditText thirdOrderIdInput;
    private TextView checkInDateText;
    private EditText roomPayPriceInput;
    private EditText expectPriceInput;
    private TextView roomPayPriceText;
    private TextView expectPriceText;
    private TextView depositPayWayText;
    private TextView depositPayWayLineText;
    private EditText remarkInput;
    private TextView submitText;
    private TextPaint roomPayPaint;
    private TextPaint expectPricePaint;

    private StatusView varyView5;

    /**
     * Picker positions passed back to TimePickerDialog as the initial selection the next time a
     * picker opens; they are not reset when the lists are reloaded.
     */
    private int selectedOrderFromIndex = 0;
    private int selectedDepositIndex = 0;

    /**
     * Display names in the same order as orderChannels and depositObjs, because fillOrderInfo
     * fills them by walking those lists in order; a picker position therefore indexes both the
     * names and the objects.
     */
    private final ArrayList<String> orderFromNames = new ArrayList<>();

    private final ArrayList<String> depositNames = new ArrayList<>();

    private List<OrderChanel> orderChannels;

    private List<DepositObj> depositObjs;

    private InputMethodManager inputMethodManager;

    private long houseId;

    private long roomId;

    /**
     * Long date values from the intent or the calendar result. A value of 0 means no date: the
     * load request then omits both dates and the date row stays empty.
     */
    private long checkInDate;

    private long checkOutDate;

    /**
     * Id of the chosen channel, 0 until the user picks one. Validation, price display and
     * submission all compare it against 5.
     */
    private int selectedChannelId;

    /**
     * Sent as the deposit type. The deposit picker sets it to the chosen object's id, or choosing
     * channel 5 forces it to 3.
     */
    private int depositType;

    /**
     * Amounts from the server response, sent unchanged for channel 5. They share a unit with the
     * typed prices, which submitOrder multiplies by 100 before sending.
     */
    private int roomPrice;

    private int expectIncome;

    /**
     * Reads the extras with 0 as the default, then binds the views before taking the price fields'
     * paints, because initVaryView is what assigns those fields. Both paints start non-bold, and
     * the price watchers switch bold on once text is present. The first load starts here with
     * whatever dates the intent carried. inputMethodManager is only used by focus and click
     * callbacks, which fire after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_create_neworder_layout, true);

        Intent mIntent = getIntent();
        roomId = mIntent.getLongExtra("roomId", 0L);
        houseId = mIntent.getLongExtra("houseId", 0L);
        checkInDate = mIntent.getLongExtra("startDate", 0L);
        checkOutDate = mIntent.getLongExtra("endDate", 0L);
        initVaryView();

        roomPayPaint = roomPayPriceInput.getPaint();
        expectPricePaint = expectPriceInput.getPaint();
        roomPayPaint.setFakeBoldText(false);
        expectPricePaint.setFakeBoldText(false);

        requestNewOrder();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Binds every view and attaches the listeners that re-run initContainer on each edit, the
     * price formatting rules, the ¥ focus handling and the status view over parentLayout. It must
     * run before any other method touches the view fields.
     */
    private void initVaryView() {
        setTitle(getResources().getString(R.string.CreateNewOrder_title));
        parentLayout = (LinearLayout) findViewById(R.id.llParentId);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        roomImage = (ImageView) findViewById(R.id.roomImageId);
        roomTypeText = (TextView) findViewById(R.id.tvRoomTypeId);
        roomNameText = (TextView) findViewById(R.id.tvRoomNameId);
        roomAddressText = (TextView) findViewById(R.id.tvRoomAddressId);
        orderNameInput = (EditText) findViewById(R.id.etOrderNameId);
        orderPhoneInput = (EditText) findViewById(R.id.etOrderPhoneId);
        orderFromText = (TextView) findViewById(R.id.tvOrderFromId);
        thirdOrderIdInput = (EditText) findViewById(R.id.etThridOrderId);
        thirdOrderLayout = (RelativeLayout) findViewById(R.id.rlThridOrderId);
        checkInDateText = (TextView) findViewById(R.id.tvCheckinDateId);
        roomPayPriceInput = (EditText) findViewById(R.id.etRoomPayPriceId);
        expectPriceInput = (EditText) findViewById(R.id.etExpectPriceId);
        roomPayPriceText = (TextView) findViewById(R.id.tvRoomPayPriceId);
        expectPriceText = (TextView) findViewById(R.id.tvExpectPriceId);
        depositPayWayText = (TextView) findViewById(R.id.tvRoomDepositPayWayId);
        depositPayWayLineText = (TextView) findViewById(R.id.tvRoomDepositPayWayLineId);
        remarkInput = (EditText) findViewById(R.id.etNoteId);
        remarkInput.setSingleLine(false);

        submitText = (TextView) findViewById(R.id.tvSubmitId);

        orderFromText.setOnClickListener(this);
        depositPayWayText.setOnClickListener(this);
        checkInDateText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // Puts the cursor after any text the remark field already holds.
        remarkInput.setSelection(remarkInput.getText().length());

        // The name and phone watchers leave the text unchanged and only refresh the submit state.
        orderNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                initContainer();
            }
        });

        orderPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                initContainer();
            }
        });

        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filters and trims the whole text, then checks the form again. The watcher is removed
            // around replace because replace edits the same Editable and would otherwise call this
            // method again. One effect of the trim: a space typed at the end is removed at once.
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                String editString = filterNotEmoji(string);
                remarkInput.removeTextChangedListener(this);
                s.replace(0, remarkInput.length(), editString.trim());
                remarkInput.addTextChangedListener(this);
                initContainer();
            }

            // Removes every character outside the bracketed class, which allows ASCII letters and
            // digits, one code-point range and the listed punctuation. Emoji fall outside the
            // class and are dropped. The pattern is compiled again on each call.
            private String filterNotEmoji(String string) {
                String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\u3002\uff0c\u3001\uff1f\uff01.-/\uff1a\uff1b\uff08\uff09\uffe5@\u201c\u201d\u2018\u2019_\\~\u300a\u300b$%\u2026,?!+=()#*:;\\[\\]\u3010\u3011{}|`\u00b7\u2026\u2026^\u2014]";
                Pattern repetition = Pattern.compile(regEx);

                Matcher m = repetition.matcher(string);
                return m.replaceAll("");
            }
        });

        thirdOrderIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Applies the same filter, trim and remove/re-add sequence as the remark watcher, this
            // time to the third-party order id.
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                String editString = filterNotEmoji(string);
                thirdOrderIdInput.removeTextChangedListener(this);
                s.replace(0, thirdOrderIdInput.length(), editString.trim());
                thirdOrderIdInput.addTextChangedListener(this);
                initContainer();
            }

            private String filterNotEmoji(String string) {
                String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\u3002\uff0c\u3001\uff1f\uff01.-/\uff1a\uff1b\uff08\uff09\uffe5@\u201c\u201d\u2018\u2019_\\~\u300a\u300b$%\u2026,?!+=()#*:;\\[\\]\u3010\u3011{}|`\u00b7\u2026\u2026^\u2014]";
                Pattern repetition = Pattern.compile(regEx);

                Matcher m = repetition.matcher(string);
                return m.replaceAll("");
            }
        });

        roomPayPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Keeps at most two decimals, turns a lone dot into 0. and blocks a leading zero
            // followed by another digit. Example: in 12.345 the dot is at index 2 and three digits
            // follow it, so the text is cut to subSequence(0, 5) = 12.34 with the cursor at the
            // end. With 05, the text starts with 0 and its second character is not a dot, so it
            // becomes 0 with the cursor at 1.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        roomPayPriceInput.setText(s);
                        roomPayPriceInput.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    roomPayPriceInput.setText(s);
                    roomPayPriceInput.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        roomPayPriceInput.setText(s.subSequence(0, 1));
                        roomPayPriceInput.setSelection(1);
                        return;
                    }
                }
            }

            // A filled field is drawn with the bold paint and an empty one returns to normal
            // weight; the form is then checked again.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    roomPayPaint.setFakeBoldText(true);
                } else {
                    roomPayPaint.setFakeBoldText(false);
                }
                initContainer();
            }
        });

        expectPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Uses the same two-decimal, lone-dot and leading-zero rules as the room payment
            // field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        expectPriceInput.setText(s);
                        expectPriceInput.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    expectPriceInput.setText(s);
                    expectPriceInput.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        expectPriceInput.setText(s.subSequence(0, 1));
                        expectPriceInput.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    expectPricePaint.setFakeBoldText(true);
                } else {
                    expectPricePaint.setFakeBoldText(false);
                }
                initContainer();
            }
        });

        // When the field loses focus, a non-empty value without ¥ gets the sign prefixed, so 12.5
        // becomes ¥12.5. When it gains focus and the text contains ¥, the first character is cut
        // off, giving 12.5 back with the cursor at the end and the keyboard shown. Each setText
        // here also passes through the watchers above, and submitOrder strips the sign again
        // before parsing.
        roomPayPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String moneyStr = roomPayPriceInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(moneyStr)) {
                        try {
                            if (!roomPayPriceInput.getText().toString().trim().contains("\u00a5")) {
                                roomPayPriceInput.setText("\u00a5" + moneyStr);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String moneyStr = roomPayPriceInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(moneyStr)) {
                        try {
                            if (roomPayPriceInput.getText().toString().trim().contains("\u00a5")) {
                                roomPayPriceInput.setText(moneyStr.substring(1, moneyStr.length()));
                                roomPayPriceInput.setSelection(roomPayPriceInput.getText().length());
                                inputMethodManager.showSoftInput(roomPayPriceInput, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Handles focus for the expected income field the same way as for the room payment field.
        expectPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String moneyStr = expectPriceInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(moneyStr)) {
                        try {
                            if (!expectPriceInput.getText().toString().trim().contains("\u00a5")) {
                                expectPriceInput.setText("\u00a5" + moneyStr);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String moneyStr = expectPriceInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(moneyStr)) {
                        try {
                            if (expectPriceInput.getText().toString().trim().contains("\u00a5")) {
                                expectPriceInput.setText(moneyStr.substring(1, moneyStr.length()));
                                expectPriceInput.setSelection(expectPriceInput.getText().length());
                                inputMethodManager.showSoftInput(expectPriceInput, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // The status view switches parentLayout between the loading, empty, error and content
        // views. Retry repeats requestNewOrder with the current ids and dates.
        varyView5 = new StatusView.StatusViewBuilder()
                .setContainer(parentLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestNewOrder();
                    }
                })
                .build();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tvCheckinDateId:
                // Opens the calendar with the current dates, allows days before today and uses
                // request code 100; onActivityResult takes the new range.
                Intent intent = new Intent(this, CalendarNoPriceActivity.class);
                intent.putExtra("checkin_date", checkInDate);
                intent.putExtra("checkout_date", checkOutDate);
                intent.putExtra("isSelectableBeforeToday", true);
                startActivityForResult(intent, 100);
                break;

            case R.id.tvOrderFromId:
                // Moving focus to the scroll view takes it away from any price field, whose focus
                // listener then adds the ¥ prefix. The keyboard is hidden before the picker opens.
                if (inputMethodManager.isActive()) {
                    scrollView.requestFocus();
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                }
                TimePickerDialog.show(this, selectedOrderFromIndex, orderFromNames, getResources().getString(R.string.CreateNewOrder_order_from), new TimePickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, int position) {
                        // The position indexes both orderChannels and orderFromNames, because both
                        // come from the same response list in the same order.
                        selectedChannelId = orderChannels.get(position).getId();
                        selectedOrderFromIndex = position;
                        orderFromText.setText(orderFromNames.get(position));
                        // Channel id 5 hides the third-party id row and the deposit picker, clears
                        // the deposit choice, shows the fixed deposit line and forces depositType
                        // to 3. Choosing any other channel restores the inputs, and a deposit type
                        // must be picked again after channel 5.
                        if (selectedChannelId == 5) {
                            thirdOrderLayout.setVisibility(View.GONE);
                            depositPayWayText.setVisibility(View.GONE);
                            depositPayWayText.setText("");
                            depositPayWayLineText.setVisibility(View.VISIBLE);
                            depositType = 3;
                        } else {
                            thirdOrderLayout.setVisibility(View.VISIBLE);
                            depositPayWayText.setVisibility(View.VISIBLE);
                            depositPayWayLineText.setVisibility(View.GONE);
                        }

                        // The price rows switch to match the channel at once, and the form is then
                        // checked under that channel's rules.
                        updatePriceVisibility();
                        initContainer();
                    }
                });
                break;

            case R.id.tvRoomDepositPayWayId:
                if (inputMethodManager.isActive()) {
                    scrollView.requestFocus();
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                }
                TimePickerDialog.show(this, selectedDepositIndex, depositNames, getResources().getString(R.string.CreateNewOrder_order_deposit_from_title), new TimePickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, int position) {
                        // Stores the deposit object's id, not the picker position, as depositType,
                        // and keeps the position for the next time the picker opens.
                        depositType = depositObjs.get(position).getId();
                        selectedDepositIndex = position;
                        depositPayWayText.setText(depositNames.get(position));
                        initContainer();
                    }
                });

                break;

            case R.id.tvSubmitId:
                // initContainer runs again here so that a submit goes ahead only when the form is
                // complete at the moment of the click.
                boolean isPass = initContainer();
                if (isPass) {
                    String pay = roomPayPriceInput.getText().toString();
                    String expect = expectPriceInput.getText().toString();
                    // The phone must be exactly 11 characters long. For channels other than 5,
                    // either typed amount at or above 999999.99 after removing ¥ is rejected with
                    // a toast. Channel 5 uses server amounts and skips this check.
                    if (orderPhoneInput.getText().length() == 11) {
                        if (selectedChannelId != 5) {
                            if (Double.valueOf(pay.replace("\u00a5", "")) >= 999999.99
                                    || Double.valueOf(expect.replace("\u00a5", "")) >= 999999.99) {
                                ToastUtils.showToast(CreateNewOrderActivity.this, getResources().getString(R.string.CreateNewOrder_submit_validate_price));
                                return;
                            } else {
                                submitOrder();

                            }
                        } else {
                            submitOrder();
                        }
                    } else {
                        ToastUtils.showToast(CreateNewOrderActivity.this, getResources().getString(R.string.CreateNewOrder_etphone_tip));
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Any request code that returns RESULT_OK is read as a calendar result. Missing extras become
     * 0, and the page reloads so the prices and the date row match the new range.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            checkInDate = data.getLongExtra("checkin_date", 0);
            checkOutDate = data.getLongExtra("checkout_date", 0);
            requestNewOrder();
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one, leaving the button grey and
     * unclickable and returning false. Name, phone, channel text, date text and remark are always
     * required. The third-party id, both typed prices and the deposit text are required only when
     * the channel is not 5. The button is made clickable and colored, and true is returned, only
     * when every check passes.
     */
    private boolean initContainer() {
        boolean isPass = false;
        if (TextUtils.isEmpty(orderNameInput.getText().toString())) {
            setSubmitDisabled();
            submitText.setClickable(false);

        } else if (TextUtils.isEmpty(orderPhoneInput.getText().toString())) {
            setSubmitDisabled();
            submitText.setClickable(false);

        } else if (TextUtils.isEmpty(orderFromText.getText().toString())) {
            setSubmitDisabled();
            submitText.setClickable(false);

        } else if (selectedChannelId != 5 && TextUtils.isEmpty(thirdOrderIdInput.getText().toString())) {
            setSubmitDisabled();
            submitText.setClickable(false);

        } else if (TextUtils.isEmpty(checkInDateText.getText().toString())) {
            setSubmitDisabled();
            submitText.setClickable(false);
        } else {
            if (selectedChannelId != 5) {
                if (TextUtils.isEmpty(roomPayPriceInput.getText().toString())) {
                    setSubmitDisabled();
                    submitText.setClickable(false);
                    return isPass;
                }
                if (TextUtils.isEmpty(expectPriceInput.getText().toString())) {
                    setSubmitDisabled();
                    submitText.setClickable(false);
                    return isPass;
                }
                if (TextUtils.isEmpty(depositPayWayText.getText().toString())) {
                    setSubmitDisabled();
                    submitText.setClickable(false);
                    return isPass;
                }
            }

            if (TextUtils.isEmpty(remarkInput.getText().toString())) {
                setSubmitDisabled();
                submitText.setClickable(false);
            } else {
                submitText.setClickable(true);
                submitText.setBackgroundResource((R.drawable.shape_fad330_3dp));
                submitText.setTextColor(getResources().getColor(R.color.color_2A2A2A));
                isPass = true;
            }
        }
        return isPass;
    }

    /**
     * Changes only the button's colors; each caller sets clickability itself.
     */
    private void setSubmitDisabled() {
        submitText.setBackgroundResource((R.drawable.shape_eeeeee_3dp));
        submitText.setTextColor(getResources().getColor(R.color.color_white));
    }

    /**
     * Sends the dates only when both are positive, so a page opened without dates loads the room
     * data alone. A successful response goes to fillOrderInfo. Empty and error results show the
     * matching status view, and an error also shows the server message in a toast.
     */
    private void requestNewOrder() {
        ReqNewBuildOrder req = new ReqNewBuildOrder();
        req.setRoomId(roomId);
        req.setHouseId(houseId);
        if (checkInDate > 0 && checkOutDate > 0) {
            req.setCheckInDate(checkInDate);
            req.setCheckOutDate(checkOutDate);
        }

        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespNewBuildOrder>() {
            @Override
            public void onStart() {
                varyView5.showLoading();
            }

            @Override
            public void onSuccess(RespNewBuildOrder result) {
                varyView5.showContent();
                fillOrderInfo(result);
            }

            @Override
            public void onEmpty() {
                varyView5.showEmpty();
            }

            @Override
            public void onError(ApiException e) {
                varyView5.showError();
                ToastUtils.showToast(CreateNewOrderActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * Stores the channel and deposit lists for the pickers. It writes only the header texts that
     * are non-empty, so otherwise earlier text stays. The image is loaded with a 3dp value
     * converted to pixels and a fallback drawable. Then it rebuilds the name lists, formats the
     * date row, stores the server prices and refreshes the price rows for the current channel.
     */
    private void fillOrderInfo(RespNewBuildOrder respNewBuildOrder) {
        orderChannels = respNewBuildOrder.getOrderChannel();
        depositObjs = respNewBuildOrder.getDepositObj();
        OrderHouseInfo houseInfo = respNewBuildOrder.getHouseInfo();
        if (!TextUtils.isEmpty(houseInfo.getRoomTitle())) {
            roomTypeText.setText(houseInfo.getRoomTitle());
        }
        if (!TextUtils.isEmpty(houseInfo.getHouseTitle())) {
            roomNameText.setText(houseInfo.getHouseTitle());
        }
        if (!TextUtils.isEmpty(houseInfo.getHouseAddress())) {
            roomAddressText.setText(houseInfo.getHouseAddress());
        }
        ImageLoader2
                .loadImage(CreateNewOrderActivity.this, houseInfo.getHouseImage(), DensityUtil.dip2px(CreateNewOrderActivity.this, 3.0F), R.drawable.default_back, roomImage);

        orderFromNames.clear();
        if (respNewBuildOrder.getOrderChannel() != null && respNewBuildOrder.getOrderChannel().size() > 0) {
            List<OrderChanel> orderChannels = respNewBuildOrder.getOrderChannel();
            // The name lists are cleared before refilling so that repeated requests do not
            // duplicate entries. If the server returns an empty or null list, the names are left
            // empty to match the channel list.
            if (orderFromNames != null && orderFromNames.size() > 0) {
                orderFromNames.clear();
            }

            for (int i = 0; i < orderChannels.size(); i++) {
                orderFromNames.add(orderChannels.get(i).getName());
            }
        }

        // Deposit names are cleared only inside this branch, so an empty or null deposit list
        // keeps the names from an earlier response.
        if (respNewBuildOrder.getDepositObj() != null && respNewBuildOrder.getDepositObj().size() > 0) {
            List<DepositObj> depositObjs = respNewBuildOrder.getDepositObj();
            if (depositNames != null && depositNames.size() > 0) {
                depositNames.clear();
            }
            for (int i = 0; i < depositObjs.size(); i++) {
                depositNames.add(depositObjs.get(i).getName());
            }
        }
        // Shows both formatted dates joined by a dash, only when both are positive; otherwise the
        // row keeps its earlier text.
        if (checkInDate > 0 && checkOutDate > 0) {
            checkInDateText.setText(DateUtils2.formatDate(checkInDate) + "-" + DateUtils2.formatDate(checkOutDate));
        }
        roomPrice = respNewBuildOrder.getRoomPrice();
        expectIncome = respNewBuildOrder.getExpectIncome();
        updatePriceVisibility();
    }

    /**
     * Channel 5 hides the two inputs and shows the server amounts as read-only text; any other
     * channel shows the inputs and hides the text rows. Typed values are kept while the inputs are
     * hidden, and initContainer ignores them for channel 5.
     */
    private void updatePriceVisibility() {
        if (selectedChannelId == 5) {
            roomPayPriceInput.setVisibility(View.GONE);
            expectPriceInput.setVisibility(View.GONE);
            roomPayPriceText.setVisibility(View.VISIBLE);
            expectPriceText.setVisibility(View.VISIBLE);
            // A zero or negative amount clears the text rather than showing a value.
            if (roomPrice > 0) {
                roomPayPriceText.setText(MoneyUtils.formatCentsAsYuan(roomPrice));
            } else {
                roomPayPriceText.setText("");
            }
            if (expectIncome > 0) {
                expectPriceText.setText(MoneyUtils.formatCentsAsYuan(expectIncome));
            } else {
                expectPriceText.setText("");
            }
        } else {
            roomPayPriceInput.setVisibility(View.VISIBLE);
            expectPriceInput.setVisibility(View.VISIBLE);
            roomPayPriceText.setVisibility(View.GONE);
            expectPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request from the form and the stored ids, dates, channel and deposit type.
     * Channel 5 sends the server amounts and no third-party id. Other channels strip ¥ from the
     * typed prices and scale them by 100: ¥12.34 gives 1234.0, which rounds to 1234. A parse
     * failure shows a fixed toast and sends nothing.
     */
    private void submitOrder() {
        ReqSubmitBuildOrder req = new ReqSubmitBuildOrder();
        req.setRoomId(roomId);
        req.setHouseId(houseId);
        req.setCheckInDate(checkInDate);
        req.setCheckOutDate(checkOutDate);
        req.setTenantName(orderNameInput.getText().toString());
        req.setTenantMobile(orderPhoneInput.getText().toString());
        req.setOrderChanel(selectedChannelId);
        req.setDepositType(depositType);
        req.setRemark(remarkInput.getText().toString());
        if (selectedChannelId == 5) {
            req.setTenantPayment(roomPrice);
            req.setExpectIncome(expectIncome);
        } else {
            req.setThirdOrderId(thirdOrderIdInput.getText().toString());
            try {
                int payment = (int) Math.round(Double.valueOf(roomPayPriceInput.getText().toString().replace("\u00a5", "")) * 100);
                req.setTenantPayment(payment);
                int expect = (int) Math.round(Double.valueOf(expectPriceInput.getText().toString().replace("\u00a5", "")) * 100);
                req.setExpectIncome(expect);
            } catch (Exception e) {
                ToastUtils.showToast(CreateNewOrderActivity.this, "请输入正确的费用信息");
                return;
            }

        }
        // On success, a calendar-clear event carrying the house id and both dates is posted and a
        // toast is shown before the page closes. On an empty response only the loading dialog is
        // dismissed and the page stays open. On error the server message is shown and the form is
        // kept for another try.
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespSubmitBuildOrder>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespSubmitBuildOrder result) {
                dismissLoading();
                EventBus.getDefault().post(new YJCalendarClearSelectedCellEventBus(houseId, checkInDate, checkOutDate));
                ToastUtils.showToast(CreateNewOrderActivity.this,
                        getResources().getString(R.string.CreateNewOrder_submit_tip));

                finish();
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(CreateNewOrderActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }
}
