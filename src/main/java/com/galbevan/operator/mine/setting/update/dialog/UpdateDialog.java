/*
 * Dialog that shows an update title and a scrolling notice, and forwards its "later" and "now"
 * buttons to a DialogListener given at construction. The layout is set and the buttons wired in
 * the constructor, so the text setters and setForceUpdate can be called right after it is created.
 * setForceUpdate switches between a forced form, which hides "later" and swallows Back, and an
 * optional form, which restores both.
 */
package com.galbevan.operator.mine.setting.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.DeviceUtils;

public class UpdateDialog extends Dialog {

    /**
     * Used for the dp-to-pixel conversions of the width and the button margins.
     */
    private Context context;
    private DialogListener listener;

    private TextView titleView;
    private TextView contentView;
    private TextView updateLaterView;
    private TextView updateNowView;

    public interface DialogListener {
        void onLater();

        void onNow();
    }

    public UpdateDialog(Context context, DialogListener listener) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_update);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Example: a 1080 px wide screen at density 3 gives 1080 - 210 = 870 px, leaving 70dp in
        // total beside the dialog.
        lp.width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(context, 70.0F);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        contentView.setSingleLine(false);//设置不是单行显示
        // Capping the view at 5 lines and giving it ScrollingMovementMethod lets a longer notice
        // scroll inside the view rather than grow the dialog.
        contentView.setMaxLines(5);//设置最多显示5行
        contentView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条样式
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());//滚动监听
        updateLaterView = (TextView) findViewById(R.id.tv_update_later);
        updateNowView = (TextView) findViewById(R.id.tv_update_now);

        updateLaterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener decides what happens next; the dialog itself is not dismissed by
                // either button.
                listener.onLater();
            }
        });
        updateNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNow();
            }
        });

        // Touching outside never closes the dialog, so only the buttons or Back (in the optional
        // form) can close it.
        this.setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String title){
        titleView.setText(title);
    }

    public void setContentText(String content){
        contentView.setText(content);
    }

    /**
     *
     * @param forceUpdate true:强制更新  false:建议更新
     */
    public void setForceUpdate(boolean forceUpdate){
        if(forceUpdate){
            updateLaterView.setVisibility(View.GONE);
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming Back with repeat count 0 covers the down and up events of a single
                    // press, so the dialog is not cancelled.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                        return true;
                    }
                    return false;
                }
            });
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) updateNowView.getLayoutParams();
            // With "later" hidden, "now" is the last view, so it gets 15dp of bottom margin
            // instead of 5dp.
            params.bottomMargin = DensityUtil.dip2px(context, 15.0F);
            updateNowView.setLayoutParams(params);
        }else{
            updateLaterView.setVisibility(View.VISIBLE);
            // Clearing the key listener restores Back when the same dialog is reused after being
            // shown as forced.
            setOnKeyListener(null);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) updateNowView.getLayoutParams();
            params.bottomMargin = DensityUtil.dip2px(context, 5.0F);
            updateNowView.setLayoutParams(params);
        }
    }

}
