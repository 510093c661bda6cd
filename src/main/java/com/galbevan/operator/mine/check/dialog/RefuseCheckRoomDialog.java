package com.galbevan.operator.mine.check.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.util.DeviceUtils;

/**
 * 收房时拒绝收房验房申请的对话框 
 */

public class RefuseCheckRoomDialog extends Dialog {

    private Context context;
    private RefuseListener listener;
    private TextView titleView;
    private EditText contentEdit;
    private TextView leftView, rightView;

    private String title = "提示";
    private String content = "";
    private String leftText = "取消";
    private String rightText = "确定";
    private String leftColor = "#5E646B";
    private String rightColor = "#B4B9BF";

    /**
     * The listener is called from both buttons without a null check, so it must be non-null.
     */
    public RefuseCheckRoomDialog(Context context, RefuseListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refuse_check_room_custom);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 80% of the screen width. For example, a 1080 px wide screen gives 864 px.
        params.width = (int) (DeviceUtils.getScreenWidth() * 0.8);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        leftView = (TextView) findViewById(R.id.tv_left);
        rightView  = (TextView) findViewById(R.id.tv_right);

        // Texts and colours are applied only here, in onCreate, which runs on the first show().
        // setDialogTitle has to be called before show() to take effect.
        titleView.setText(title);
        contentEdit.setText(content);
        leftView.setText(leftText);
        rightView.setText(rightText);
        leftView.setTextColor(Color.parseColor(leftColor));
        rightView.setTextColor(Color.parseColor(rightColor));

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after onConfirm returns, whatever the listener decides
                // about the text.
                listener.onConfirm(RefuseCheckRoomDialog.this, contentEdit.getText().toString());
                dismiss();
            }
        });
    }

    /**
     * 设置标题栏文字
     * @param text - 标题栏文字
     */
    public RefuseCheckRoomDialog setDialogTitle(String text){
        this.title = text;
        return this;
    }

    /**
     * This and getRightView return null until the dialog has been shown once, because the views
     * are looked up in onCreate.
     */
    public EditText getContentEdit() {
        return contentEdit;
    }

    public TextView getRightView() {
        return rightView;
    }

    public interface RefuseListener {

        /**
         * 取消监听
         */
        void onCancel();

        /**
         * 确认监听
         */
        void onConfirm(RefuseCheckRoomDialog dialog, String content);

    }

}
