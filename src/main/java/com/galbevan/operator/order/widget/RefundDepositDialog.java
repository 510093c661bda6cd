/*
 * Shows a dialog where the operator picks how an order's deposit is settled: return all of it,
 * deduct part of it, or deduct all of it. Tapping a mode's row or its icon sets refundType and
 * calls the matching select method, which swaps the selection icons and shows or hides the amount,
 * reason and tip sections. Two text watchers keep deductAmount (in cents) and deductReason current
 * as the user types. The confirm button checks those values against the chosen mode, passes type,
 * amount and reason to OnDepositListener, and then dismisses. The views are built in the
 * constructor, so setTitle can be called before show.
 */
package com.galbevan.operator.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.DeviceUtils;
import com.velvovan.common.util.MoneyUtils;
import com.velvovan.common.util.ToastUtils;

public class RefundDepositDialog extends Dialog {
    /**
     * Full deposit in cents; it is shown through formatCentsAsYuan and sent as the amount when the
     * whole deposit is deducted.
     */
    private int depositAmount;

    /** 标题*/
    private TextView titleView;

    /** 全部退还押金*/
    private RelativeLayout allReturnLayout;
    /** 部分退还押金*/
    private RelativeLayout partReturnLayout;
    /** 全部扣除押金*/
    private RelativeLayout allDeductLayout;
    /** 选中全部退还押金图标*/
    private ImageView allReturnIcon;
    /** 选中部分退还押金图标*/
    private ImageView partReturnIcon;
    /** 选中全部扣除押金图标*/
    private ImageView allDeductIcon;

    /** 全部退还押金信息*/
    private LinearLayout returnInfoLayout;
    /** 全部退还、全部扣除押金提示*/
    private LinearLayout deductTipLayout;

    /** 部分退还押金金额*/
    private RelativeLayout partDeductAmountLayout;
    /** 部分退还、全部扣除押金原因*/
    private RelativeLayout returnReasonLayout;

    private TextView deductTitle;
    private TextView deductMoney;
    /** 部分退还押金金额*/
    private EditText returnAmountInput;
    /** 扣押金原因*/
    private EditText returnReasonInput;

    /** 取消*/
    private TextView leftButton;
    /** 确认*/
    private TextView rightButton;

    /**
     * Chosen mode: 1 returns everything, 2 deducts part, 3 deducts everything. It starts at 2 to
     * match the selectPartReturn call in initViews.
     */
    private int refundType = 2;
    /**
     * Partial deduction in cents from the amount field: 0 when the field is empty, -1 once the
     * typed value passes the limit, which confirm then rejects.
     */
    private int deductAmount = 0;
    /**
     * Modes 2 and 3 share this reason, so text typed in one mode carries over when the user
     * switches to the other.
     */
    private String deductReason = "";

    private Context context;
    /**
     * Both buttons call this listener without a null check, so it must be non-null.
     */
    private RefundDepositDialog.OnDepositListener listener;

    public RefundDepositDialog(Context context, int depositAmount, RefundDepositDialog.OnDepositListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.depositAmount = depositAmount;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_refund_deposit);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets the dialog width in the window attributes to 80% of the screen width, e.g. 864 px
        // on a 1080 px screen.
        attributes.width = (int) (DeviceUtils.getScreenWidth() * 0.8);

        titleView = (TextView) findViewById(R.id.tv_title);

        allReturnLayout = (RelativeLayout) findViewById(R.id.layout_all_return_deposit);
        partReturnLayout = (RelativeLayout) findViewById(R.id.layout_part_return_deposit);
        allDeductLayout = (RelativeLayout) findViewById(R.id.layout_all_deduct_deposit);

        allReturnIcon = (ImageView) findViewById(R.id.iv_all_return_deposit);
        partReturnIcon = (ImageView) findViewById(R.id.iv_part_return_deposit);
        allDeductIcon = (ImageView) findViewById(R.id.iv_all_deduct_deposit);

        returnInfoLayout = (LinearLayout) findViewById(R.id.layout_return_deposit_info);
        deductTipLayout = (LinearLayout) findViewById(R.id.layout_deduct_deposit_tip);

        partDeductAmountLayout = (RelativeLayout) findViewById(R.id.layout_part_deduct_deposit_amount);
        returnReasonLayout = (RelativeLayout) findViewById(R.id.layout_return_deposit_reason);

        deductTitle = (TextView) findViewById(R.id.tv_deduct_title);
        deductMoney = (TextView) findViewById(R.id.tv_deduct_money);
        returnAmountInput = (EditText) findViewById(R.id.et_return_deposit_amount);
        returnReasonInput = (EditText) findViewById(R.id.et_return_deposit_reason);

        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);

        // Number input with the decimal flag offers digits and a dot; the watcher below limits the
        // text to one dot and two decimals.
        returnAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Puts the views in the partial-deduction state so they match the starting refundType of
        // 2.
        selectPartReturn();

        allReturnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refundType = 1;
                selectAllReturn();
            }
        });

        partReturnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refundType = 2;
                selectPartReturn();
            }
        });

        allDeductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refundType = 3;
                selectAllDeduct();
            }
        });

        // The icons repeat the row handlers, so a tap on either one has the same effect.
        allReturnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refundType = 1;
                selectAllReturn();
            }
        });

        partReturnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refundType = 2;
                selectPartReturn();
            }
        });

        allDeductIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refundType = 3;
                selectAllDeduct();
            }
        });

        returnAmountInput.addTextChangedListener(new TextWatcher() {
            // Cursor position that afterTextChanged applies. hadDot is set in beforeTextChanged,
            // so it describes the text before the current edit.
            private int selection;
            private StringBuffer buffer;
            private int hadDot = 0;
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                buffer = new StringBuffer(charSequence.toString().trim());
                // A dot typed into an empty field is wiped, so the field never holds just ".".
                if (before == 0 && charSequence.length() == 1 && charSequence.charAt(i) == '.') {
                    returnAmountInput.setText("");
                } else {
                    if (before == 0 && (hadDot == 1 || buffer.indexOf(".") >= 0)) {
                        // i is where the new character went. For "12.34", typing at i=4 or i=5
                        // leaves three decimals, so it is dropped. A digit put before the dot is
                        // kept.
                        int dot = buffer.indexOf(".");
                        // A second dot is refused even if it would be the leftmost one. For
                        // example, typing '.' at i=1 in "12.3" gives "1.2.3", and because hadDot
                        // is 1 the new dot is deleted.
                        if ((hadDot == 0 || charSequence.charAt(i) != '.')
                                && (i < dot || buffer.length() - dot <= 3)) {
                            selection = buffer.length();
                        } else {
                            // setText re-enters this watcher with before nonzero. That nested call
                            // takes the plain branch, so it sets selection to the length of the
                            // trimmed text.
                            buffer.deleteCharAt(i);
                            returnAmountInput.setText(buffer);
                        }
                    } else {
                        // Deletions and insertions into text with no dot are accepted as typed,
                        // and the cursor is sent to the end.
                        selection = buffer.length();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int before, int count) {
                // Records whether a dot existed before the edit, so onTextChanged can tell a new
                // first dot from a second one.
                if (charSequence.toString().contains(".")) {
                    hadDot = 1;
                } else {
                    hadDot = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Applies the position chosen in onTextChanged, which is the end of the accepted
                // text.
                returnAmountInput.setSelection(selection);
                if (null != editable) {
                    try {
                        String str = editable.toString();
                        if (!TextUtils.isEmpty(str)) {
                            double v = Double.parseDouble(str);
                            // For example, typing 1000000 shows the limit toast and stores -1. The
                            // largest accepted value, 999999.99, becomes 99999999 cents, which
                            // fits in an int.
                            if (v > 999999.99) {
                                ToastUtils.showToast(context, "超出最大金额限制");
                                deductAmount = -1;
                                return;
                            }
                            // Converts yuan to cents and rounds, e.g. 12.5 becomes 1250.
                            deductAmount = (int) Math.round(v * 100);
                        } else {
                            deductAmount = 0;
                        }
                    } catch (NumberFormatException e) {
                        // If parsing fails, deductAmount keeps its previous value.
                        e.printStackTrace();
                    }
                } else {
                    deductAmount = 0;
                }
            }
        });


        returnReasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Editable editable = returnReasonInput.getText();
                String str = editable.toString();
                // Cuts the text to its first 200 characters and puts the cursor back, clamped to
                // the new length. For example, a paste that ends at 230 leaves the cursor at 200.
                // setText re-enters this watcher, but the text is then exactly 200 long, so the
                // truncation does not repeat.
                if (str.length() > 200) {
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    String substring = str.substring(0, 200);
                    returnReasonInput.setText(substring);
                    editable = returnReasonInput.getText();
                    int length = editable.length();
                    if (selectionEnd > length) {
                        selectionEnd = length;
                    }
                    Selection.setSelection(editable, selectionEnd);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after any truncation, so the stored reason holds at most 200 characters.
                deductReason = editable.toString();
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, then the keyboard is hidden and the dialog closes.
                listener.onCancel();
                if (null != getCurrentFocus()) {
                    hideSoftInput(getCurrentFocus().getWindowToken());
                }
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each mode has its own checks, and only input that passes them reaches dismiss.
                // Typing "0" or "0.00" rounds to 0 cents, so the user is asked for an amount.
                if (refundType == 2) {
                    if (deductAmount == 0) {
                        ToastUtils.showToast(context, "请输入扣押金金额");
                        return;
                    } else if (deductAmount == -1) {
                        ToastUtils.showToast(context, "超出最大金额限制");
                        return;
                    }
                    if (TextUtils.isEmpty(deductReason)) {
                        ToastUtils.showToast(context, "请输入扣押金原因");
                        return;
                    }
                    listener.onConfirm(refundType, deductAmount, deductReason);
                } else if (refundType == 3) {
                    if (TextUtils.isEmpty(deductReason)) {
                        ToastUtils.showToast(context, "请输入扣押金原因");
                        return;
                    }
                    // Deducting everything sends the full depositAmount, whatever the amount field
                    // holds.
                    listener.onConfirm(refundType, depositAmount, deductReason);
                } else {
                    // Full return sends 0 and an empty reason, ignoring both input fields.
                    listener.onConfirm(refundType, 0, "");
                }

                dismiss();
            }
        });

    }

    /**
     * A String argument resolves to this overload, which writes into the layout's title view
     * rather than the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击对话框外部时收起软键盘
        boolean result = isOutsideTouch(getContext(), event);
        if (result && null != getCurrentFocus()) {
            hideSoftInput(getCurrentFocus().getWindowToken());
        }
        // The event still reaches Dialog, so its own outside-touch handling runs after the
        // keyboard is hidden.
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the dialog window. A touch counts as outside only when it
     * lies beyond the decor view's bounds by more than the window touch slop; with a slop of 16,
     * x=-10 still counts as inside.
     */
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * A null token is skipped. HIDE_NOT_ALWAYS hides the keyboard only if the user did not force
     * it open.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Mode 1 shows the full deposit under its title and shows the tip. It hides both the amount
     * input and the reason input, which this mode does not use.
     */
    private void selectAllReturn() {
        allReturnIcon.setImageResource(R.mipmap.icon_selected);
        partReturnIcon.setImageResource(R.mipmap.icon_un_selected);
        allDeductIcon.setImageResource(R.mipmap.icon_un_selected);

        deductTitle.setText("全部退还押金");
        deductMoney.setText(MoneyUtils.formatCentsAsYuan(depositAmount));
        deductMoney.setTextColor(VelvovanApplication.getInstance().getResources().getColor(R.color.color_22CA92));

        deductTipLayout.setVisibility(View.VISIBLE);

        partDeductAmountLayout.setVisibility(View.GONE);
        returnReasonLayout.setVisibility(View.GONE);
    }

    /**
     * Mode 2 hides the tip and shows the amount and reason inputs. It leaves deductTitle and
     * deductMoney as the previous mode set them.
     */
    private void selectPartReturn() {
        allReturnIcon.setImageResource(R.mipmap.icon_un_selected);
        partReturnIcon.setImageResource(R.mipmap.icon_selected);
        allDeductIcon.setImageResource(R.mipmap.icon_un_selected);

        deductTipLayout.setVisibility(View.GONE);

        partDeductAmountLayout.setVisibility(View.VISIBLE);
        returnReasonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Mode 3 shows the full deposit under its own title and text color, and shows the tip. It
     * hides the amount input but keeps the reason input, which confirm requires.
     */
    private void selectAllDeduct() {
        allReturnIcon.setImageResource(R.mipmap.icon_un_selected);
        partReturnIcon.setImageResource(R.mipmap.icon_un_selected);
        allDeductIcon.setImageResource(R.mipmap.icon_selected);

        deductTitle.setText("全部扣除押金");
        deductMoney.setText(MoneyUtils.formatCentsAsYuan(depositAmount));
        deductMoney.setTextColor(VelvovanApplication.getInstance().getResources().getColor(R.color.color_E03846));

        deductTipLayout.setVisibility(View.VISIBLE);

        partDeductAmountLayout.setVisibility(View.GONE);
        returnReasonLayout.setVisibility(View.VISIBLE);
    }


    /**
     * onConfirm gets money in cents: 0 for type 1, deductAmount for type 2 and depositAmount for
     * type 3.
     */
    public interface OnDepositListener {
        void onCancel();
        void onConfirm(int type, int money, String reason);
    }
}
