/*
 * Shows a fixed-width dialog with one free-text reason field whose leading zeros are stripped as
 * the user types. The cancel and confirm buttons only notify the listener, which is expected to
 * read getReason and then dismiss or reset the dialog through clearReason.
 */
package com.galbevan.operator.index.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.DeviceUtils;

public class SubmitApplyReasonDialog extends Dialog {
    private Context context;
    private ReasonDialogListener listener;

    private TextView titleView;
    private EditText reasonEdit;
    private TextView cancelView;
    private TextView actionView;

    public SubmitApplyReasonDialog(Context context, ReasonDialogListener listener) {
        super(context,R.style.dialog);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_submit_apply_reason);
        // The dialog is 40dp (in pixels) narrower than the screen.
        getWindow().getAttributes().width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(context,40);

        titleView = (TextView) findViewById(R.id.tvTitle);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        actionView = (TextView) findViewById(R.id.tv_action);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads the field directly rather than the Editable it is given; both
                // hold the same content here.
                String str = reasonEdit.getText().toString();
                if (str.startsWith("0")) {
                    // setText fires this watcher again, so each pass removes one leading zero
                    // until none is left: "007" becomes "07", then "7". A lone "0" becomes "",
                    // which stops the loop.
                    reasonEdit.setText(str.substring(1));
                    return;
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog; the listener decides.
                listener.onConfirm();
            }
        });
    }

    /**
     * Returns whatever is in the field, possibly "", with leading zeros already removed.
     */
    public String getReason(){
        return reasonEdit.getText().toString();
    }

    /**
     * Empties the field, which runs the watcher once with nothing to strip, and drops focus.
     */
    public void clearReason(){
        reasonEdit.setText("");
        reasonEdit.clearFocus();
    }

    public interface ReasonDialogListener{
        void onCancel();
        void onConfirm();
    }
}
