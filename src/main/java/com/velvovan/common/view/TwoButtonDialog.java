/*
 * A confirmation dialog with a title, an optional message and one or two buttons, each of which
 * notifies a ClickListener and then closes the dialog. The setters only store values in fields,
 * and onCreate copies them into the views. So they must be called before the dialog is first
 * shown, because later calls do not reach views already built. The defaults give a notice title
 * and cancel/confirm labels in fixed colours.
 */
package com.velvovan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovan.common.R;
import com.velvovan.common.util.DeviceUtils;

public class TwoButtonDialog extends Dialog {

    private Context context;

    private TextView titleView;

    private TextView contentView;

    private TextView leftButton;

    private TextView rightButton;

    private View dividerView;

    private ClickListener listener;

    private String title = "提示";

    private String content = "";

    private String leftText = "取消";

    private String rightText = "确定";

    /**
     * Colour strings are parsed with Color.parseColor in onCreate, which throws there on a
     * malformed value.
     */
    private String leftColor = "#2d2d37";

    private String rightColor = "#ed4d4d";

    private boolean singleButton = false;

    private int iconRes = 0;

    public TwoButtonDialog(Context context, ClickListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_custom);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog is 80% of the screen width; for example, 1080 px gives (int) 864.0 = 864.
        layoutParams.width = (int) (DeviceUtils.getScreenWidth() * 0.8);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
        dividerView = findViewById(R.id.view);
        titleView.setText(title);
        contentView.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setTextColor(Color.parseColor(leftColor));
        rightButton.setTextColor(Color.parseColor(rightColor));

        // In single-button mode the left button and the divider are hidden, and the right button
        // takes the bottom-corner background.
        if (singleButton) {
            dividerView.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.item_bg_bottom);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null and "" alike. With a message the title gets a 24dp top
        // margin and the message is shown; without one the margin is 0 and the message view is
        // gone.
        if (!TextUtils.isEmpty(content)) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams1.topMargin = context.getResources().getDimensionPixelSize(R.dimen.value_24dp);
            contentView.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams1.topMargin = 0;
            contentView.setVisibility(View.GONE);
        }

        // An iconRes of 0 means no icon; otherwise the icon sits left of the title with 8dp
        // padding.
        if (iconRes != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            titleView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.value_8dp));
        }


        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so its handler still sees the dialog showing.
                listener.onLeftClick();
                TwoButtonDialog.this.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
                TwoButtonDialog.this.dismiss();
            }
        });
    }

    /**
     * Returns this so that setters can be chained before show().
     */
    public TwoButtonDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TwoButtonDialog setContentText(String content) {
        this.content = content;
        return this;
    }


    public interface ClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
