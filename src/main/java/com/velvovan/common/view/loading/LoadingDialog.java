/*
 * Modal loading indicator that plays a frame animation, with an optional tip line under it. The
 * constructor inflates the layout, hides the tip and lifts the window. show builds a FrameAnimator
 * over the forty load frames whenever none is held. dismiss stops that animator and drops it, so
 * each show after a dismiss restarts the animation from its first frame.
 */
package com.velvovan.common.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.varyview.R;

public class LoadingDialog extends Dialog {

	public LinearLayout dialogView;
	public ImageView imageView;
	public TextView tipTextView;
	public Context context;
	private int themeResId;

	 /**
	  * Forty frames at the 50 ms delay passed in show make one full loop last 2000 ms.
	  */
	 private int[] frameIds = new int[] {
             R.drawable.load_1, R.drawable.load_2, R.drawable.load_3, R.drawable.load_4, R.drawable.load_5,
             R.drawable.load_6, R.drawable.load_7, R.drawable.load_8, R.drawable.load_9, R.drawable.load_10,
             R.drawable.load_11, R.drawable.load_12, R.drawable.load_13, R.drawable.load_14, R.drawable.load_15,
             R.drawable.load_16, R.drawable.load_17, R.drawable.load_18, R.drawable.load_19, R.drawable.load_20,
             R.drawable.load_21, R.drawable.load_22, R.drawable.load_23, R.drawable.load_24, R.drawable.load_25,
             R.drawable.load_26, R.drawable.load_27, R.drawable.load_28, R.drawable.load_29, R.drawable.load_30,
             R.drawable.load_31, R.drawable.load_32, R.drawable.load_33, R.drawable.load_34, R.drawable.load_35,
             R.drawable.load_36, R.drawable.load_37, R.drawable.load_38, R.drawable.load_39, R.drawable.load_40
    };
    
    private FrameAnimator frameAnimator;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(com.velvovan.common.R.layout.dialog_loading);
		this.context = context;
		this.themeResId = theme;

		dialogView = (LinearLayout) findViewById(com.velvovan.common.R.id.dialog_view);
		imageView = (ImageView) findViewById(com.velvovan.common.R.id.img);
		tipTextView = (TextView) findViewById(com.velvovan.common.R.id.tipTextView);
		// The rounded white background is set in code, so it overrides whatever the layout gives
		// dialog_view.
		dialogView.setBackgroundResource(com.velvovan.common.R.drawable.shape_ffffff_3dp);
		tipTextView.setVisibility(View.GONE);

		// reset dialog low
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
		p.y = -120;    //新位置Y坐标
		// LayoutParams.y is an offset from where the window's gravity places it, so -120 moves it
		// up by 120 pixels; writing the params back is what applies the change.
		window.setAttributes(p);
	}

	public LoadingDialog(Context context) {
		this(context, com.velvovan.common.R.style.loadingDialog);
	}

	/**
	 * Null or empty text hides the tip view so no blank row is left under the animation; any other
	 * text shows it and replaces the old one.
	 */
	public void setTipText(String str) {
		if (TextUtils.isEmpty(str)) {
			tipTextView.setVisibility(View.GONE);
		} else {
			tipTextView.setVisibility(View.VISIBLE);
			tipTextView.setText(str);
		}
	}

	@Override
	public void dismiss() {
		// The animator exists only while the dialog is shown, so dismissing a dialog that is not
		// shown skips stop.
		if (frameAnimator != null) {
			frameAnimator.stop();
			frameAnimator = null;
		}

		super.dismiss();
	}

	@Override
	public void show() {
		// imageView is a public field, so it is looked up again here in case outside code set it
		// to null.
		if (imageView == null)
			imageView = (ImageView) findViewById(com.velvovan.common.R.id.img);

		// Built on each show after a dismiss; constructing the animator already starts posting
		// frames.
		if (frameAnimator == null)
        {
            // FrameAnimator.stop sets this view to GONE, so it has to be made visible again before
            // a new animator starts.
            imageView.setVisibility(View.VISIBLE);
            frameAnimator = new FrameAnimator(imageView, frameIds, 50);
        }
        
		super.show();
	}
}
