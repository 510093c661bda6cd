/*
 * Shows a dialog, 80% of the screen wide, with a title, a text field and two buttons, and reports
 * the outcome to the PriceInputListener given to the constructor. The constructor builds every
 * view at once, so setDialogTitle and setInputText can be called right after construction and
 * before show. The cancel button calls onCancel and closes. The confirm button calls onConfirm and
 * closes only when the field is non-empty, and shows a toast otherwise. The listener receives no
 * value and reads the entered text back through getInputText.
 */
package com.galbevan.operator.mine.pricemanage;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.util.DeviceUtils;
import com.velvovan.common.util.ToastUtils;

/***
 * 价格修改输入框
 */
public class PriceInputDialog extends Dialog {

    private TextView titleView;
    private EditText inputView;
    private TextView leftButton;
    private TextView rightButton;

    private Context context;
    private PriceInputListener listener;


    public PriceInputDialog(Context context, PriceInputListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_change_price);
        // The width is set on the window attributes after setContentView. For example, a 1080 px
        // wide screen gives an 864 px wide dialog.
        getWindow().getAttributes().width = (int) (DeviceUtils.getScreenWidth() * 0.80);
        titleView = (TextView) findViewById(R.id.tv_title);
        inputView = (EditText) findViewById(R.id.et_input);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = inputView.getText().toString();
                // A leading zero is stripped unless it begins a decimal. "05" becomes "5", "0.5"
                // stays, and a lone "0" becomes empty. setText runs this watcher again, so "007"
                // loses one zero per pass until it is "7".
                if (input.startsWith("0") && (!input.startsWith("0."))) {
                    inputView.setText(input.substring(1));
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected here, and the text is not parsed, so the
                // listener must read and interpret it.
                if (!TextUtils.isEmpty(getInputText())) {
                    listener.onConfirm();
                    dismiss();
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.price_manage_please_input_price));
                }
            }
        });
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setInputText(String value) {
        inputView.setText(value);
        // Moves the cursor to the end so that typing appends to the preset value.
        inputView.setSelection(inputView.getText().length());
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public interface PriceInputListener {

        void onCancel();

        void onConfirm();
    }

}
