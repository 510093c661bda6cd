/*
 * Shows a fixed-width dialog where the user ticks two preset reasons and/or an "other" box with
 * free text. The other-reason field is filtered as the user types. The cancel and confirm buttons
 * only forward to the listener and never dismiss the dialog, so the caller reads the result
 * through getReason or isOtherChecked/getOtherReason, then closes the dialog or calls clearReason.
 */
package com.galbevan.operator.index.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.DeviceUtils;

public class NotRentReasonDialog extends Dialog {
    private Context context;
    private NotRentReasonListener listener;

    private TextView titleView;
    private CheckBox reason1Box;
    private CheckBox reason2Box;
    private CheckBox otherReasonBox;
    private EditText otherReasonEdit;
    private TextView cancelView;
    private TextView actionView;

    public NotRentReasonDialog(Context context, NotRentReasonListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_index_not_rent);
        // The width is the screen width minus 40dp converted to pixels for this device.
        getWindow().getAttributes().width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(context,40);

        titleView = (TextView) findViewById(R.id.tvTitle);
        reason1Box = (CheckBox) findViewById(R.id.cb_reason1);
        reason2Box = (CheckBox) findViewById(R.id.cb_reason2);
        otherReasonBox = (CheckBox) findViewById(R.id.cb_reason_other);
        otherReasonEdit = (EditText) findViewById(R.id.et_reason);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        actionView = (TextView) findViewById(R.id.tv_action);
        otherReasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Empty text returns at once, so clearing the field (as clearReason does) never
                // reaches the filter.
                if (TextUtils.isEmpty(editable))
                    return;
                String str = filter(editable);
                // replace() fires afterTextChanged again, so the watcher detaches itself first and
                // reattaches afterwards; without this it would re-enter itself on its own edit.
                otherReasonEdit.removeTextChangedListener(this);
                // The whole content is swapped for the filtered, trimmed text, even when the
                // filter changed nothing.
                s.replace(0, s.length(), str.trim());
                otherReasonEdit.addTextChangedListener(this);
            }

            private String filter(String str) {
                // Deletes every character outside the listed class, which includes ASCII letters
                // and digits; for example a typed line break is not in the class and is removed.
                return str.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5\u3002\uFF0C\u3001\uFF1F\uFF01.-/\uFF1A\uFF1B\uFF08\uFF09\uFFE5@\u201C\u201D\u2018\u2019_\\~\u300A\u300B$%\u2026,?!+=()#*:;\\[\\]\u3010\u3011{}|`\u00b7\u2026\u2026^\u2014]", "");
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
                // The dialog stays open after either button; closing it is left to the listener.
                listener.onConfirm();
            }
        });
    }

    /**
     * Builds the text in box order: each checked preset adds its string resource plus ";", then
     * the other text is added with no separator. For example, preset 1 plus "late" gives
     * "<reason1>;late". If no box is checked, the result is "".
     */
    public String getReason(){
        StringBuilder reasonSB = new StringBuilder();
        if(reason1Box.isChecked()){
            reasonSB.append(context.getString(R.string.index_close_rent_reason1)+";");
        }
        if(reason2Box.isChecked()){
            reasonSB.append(context.getString(R.string.index_close_rent_reason2)+";");
        }
        if(otherReasonBox.isChecked()){
            // The typed text counts only while the other box is checked; text left in the field
            // with the box unchecked is ignored here.
            reasonSB.append(otherReasonEdit.getText() == null?"" : otherReasonEdit.getText());
        }

        return reasonSB.toString();
    }

    /**
     * Unchecks all boxes and empties the field so a reused dialog starts blank.
     */
    public void clearReason() {
        reason1Box.setChecked(false);
        reason2Box.setChecked(false);
        otherReasonBox.setChecked(false);
        otherReasonEdit.setText("");
        otherReasonEdit.clearFocus();
    }

    public boolean isOtherChecked(){
        return otherReasonBox.isChecked();
    }
    /**
     * Returns the field text whether or not the other box is checked; pair it with isOtherChecked.
     */
    public String getOtherReason(){
        return otherReasonEdit.getText().toString();
    }

    public interface NotRentReasonListener {
        void onCancel();

        void onConfirm();
    }

}
