/*
 * Builds a rounded alert-style dialog in code from a title, an optional custom title, content
 * text, an optional custom view and up to two buttons. Callers set these fields, then call show().
 * show() picks or creates an AlertDialog, inflates the you_jia_dialog layout, hides every part
 * whose text is empty and installs the result as the dialog's content. A static weak reference
 * records the Activity that last showed a dialog; it is replaced when another Activity shows one
 * and cleared on cancel or dismissDialog.
 */
package com.velvovan.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovan.common.R;
import com.velvovan.common.util.DeviceUtils;
import com.velvovan.common.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 自定义悬浮窗口
 */
public class VelvoVanDialog {

    /*
     * 用静态变量的弱引用，保存弹出alert dialog窗口的activity。
     */
    private static WeakReference<Activity> activityRef;

    /**
     * 自定义标题
     */
    private TextView customTitleView;

    /**
     * Shown only when non-empty, in its own view separate from the normal title.
     */
    private String customTitle;

    /**
     * Added into the layout's content area on show(), after being removed from any previous
     * parent.
     */
    private View customView;


    /**
     * Kept between show() calls when the context is an Activity, so a second show() reuses it;
     * dismissDialog sets it to null so the next show() builds a fresh one.
     */
    private AlertDialog dialog;
    private Context context;

    private float density;
    /**
     * Read once in the constructor; show() derives the dialog width from it.
     */
    private int screenWidth;

    /**
     * 标题
     */
    private TextView titleView;
    private String title;
    /**
     * 内容
     */
    private TextView contentView;

    private String content;
    /**
     * 左侧按钮
     */
    private TextView leftButton;

    private String leftText;
    /**
     * 右侧按钮
     */
    private TextView rightButton;

    private String rightText;
    /**
     * 左侧按钮点击事件
     */
    private LeftClickListener leftListener;
    /**
     * 右侧按钮点击事件
     */
    private RightClickListener rightListener;

    /**
     * 圆角size
     */
    private final int cornerRadius = 14;
    /**
     * 八个圆角半径
     */
    private final float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

    private int backgroundColor = Color.parseColor("#FFFFFFFF");


    /**
     * 内容字符串颜色
     */
    private String contentColor;


    /**
     * 点击外部时dialog是否可以被取消
     */
    private boolean cancelable = true;


    public VelvoVanDialog(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.screenWidth = DeviceUtils.getScreenWidth();
    }


    public VelvoVanDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public VelvoVanDialog setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
        return this;
    }

    /**
     * Unlike the title and button setters, this method and setCustomView return void and cannot be
     * chained.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }


    public VelvoVanDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }


    /**
     * A null listener is allowed: the button still shows when leftText is non-empty, and clicking
     * it just dismisses.
     */
    public VelvoVanDialog setLeftButton(String leftText, LeftClickListener listener) {
        this.leftText = leftText;
        this.leftListener = listener;
        return this;
    }


    /**
     * The right button does not close the dialog itself; the listener must call dismissDialog if
     * it should close.
     */
    public VelvoVanDialog setRightButton(String rightText, RightClickListener listener) {
        this.rightText = rightText;
        this.rightListener = listener;
        return this;
    }


    private LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }


    private int dpToPx(float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 7dp is
        // 10.5, plus 0.5 gives 11; at density 3.0, 20dp gives 60.
        return (int) (density * dpValue + 0.5f);
    }


    /**
     * Does nothing unless the dialog is showing; when it acts it also clears the shared static
     * activity reference.
     */
    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            if (null != activityRef) {
                activityRef.clear();
                activityRef = null;
            }
        }
    }


    public void setCancelable(boolean cancelable) {
        // Applied only in show() through setCanceledOnTouchOutside, so it must be set before
        // show(); cancelling with the back key is not affected by it.
        this.cancelable = cancelable;
    }


    public void show() {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            // A finishing Activity makes show() return without creating or showing anything.
            if (!isActivityValid(activity)) {
                return;
            }
            // activityRef is static and shared by all instances; it is set when empty or holding
            // another activity, and cleared by cancel or dismissDialog.
            if (null == activityRef || activityRef.get() != activity) {
                activityRef = new WeakReference<>(activity);
            }
            activity = activityRef.get();
            // An existing dialog is reused as is; a new AlertDialog is built only when the field
            // is null.
            if (null == dialog) {
                if(null == activity || activity.isFinishing()){
                    dialog = new AlertDialog.Builder(context).create();
                }else{
                    // An Activity embedded in a parent Activity builds the dialog from the parent
                    // instead.
                    if(activity.getParent() != null){
                        dialog = new AlertDialog.Builder(activity.getParent()).create();
                    }else{
                        dialog = new AlertDialog.Builder(activity).create();
                    }
                }

            }
        } else {
            // Any non-Activity context gets a new AlertDialog on every call.
            dialog = new AlertDialog.Builder(context).create();
        }
        // 设置dialog取消的监听器，清空对activity的引用。
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling, by back key or outside touch, clears the shared static reference but
                // leaves the dialog field, so a later show() from the same Activity reuses it.
                if (null != activityRef) {
                    activityRef.clear();
                    activityRef = null;
                }
            }
        });
        //设置悬浮窗口圆角
        RoundRectShape roundRect = new RoundRectShape(cornerRadii, null, null);
        // The corner radii are 8 values, an x and a y radius for each of the four corners, all 14.
        // They are raw pixels, not passed through dpToPx, and the null inset arguments make the
        // shape a solid rounded rectangle.
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);
        shapeDrawable.getPaint().setColor(backgroundColor);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        // 外围布局
        final LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundDrawable(shapeDrawable);

        // Runs once, before the first draw, and swaps in params that make the card the screen
        // width less 60dp, with 20dp side margins. For example, 1080 px at density 3.0 gives 900
        // px wide with 60 px margins. Returning false cancels that draw so the frame is redrawn at
        // the new size, and the listener removes itself so later draws are untouched.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth
                        - dpToPx(60), FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = dpToPx(20);
                layoutParams.rightMargin = dpToPx(20);
                rootLayout.setLayoutParams(layoutParams);
                rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }

        });

        // All fixed parts come from one inflated layout; each view below is shown only when its
        // text is non-empty.
        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.you_jia_dialog, null);

        // 初始化标题
        titleView = (TextView) contentLayout.findViewById(R.id.tv_title);
        titleView.setText(title);
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
        }

        // 初始化自定义标题
        customTitleView = (TextView) contentLayout.findViewById(R.id.tv_custom_titile);
        customTitleView.setText(customTitle);
        if(TextUtils.isEmpty(customTitle)){
            customTitleView.setVisibility(View.GONE);
        }else{
            customTitleView.setVisibility(View.VISIBLE);
        }

        // 初始化内容
        contentView = (TextView) contentLayout.findViewById(R.id.tv_content);
        contentView.setText(content);
        // contentColor, when non-empty, must be a string Color.parseColor accepts, or show()
        // throws.
        if(!TextUtils.isEmpty(contentColor)){
            contentView.setTextColor(Color.parseColor(contentColor));
        }
        if(TextUtils.isEmpty(content)){
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.VISIBLE);
        }

        //左侧按钮，点击后关闭dialog
        leftButton = (TextView) contentLayout.findViewById(R.id.mayi_dialog_bt_left);
        //没有左侧按钮文字时隐藏左侧按钮
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(this.leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal runs before the listener, so the listener sees the dialog already
                    // closed and the static reference cleared.
                    dismissDialog();
                    if (leftListener != null) {
                        leftListener.onClick3();
                    }
                }
            });
        }

        //右侧按钮
        rightButton = (TextView) contentLayout.findViewById(R.id.mayi_dialog_bt_right);
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick2();
                    }
                }
            });
        }

        //中间的分隔线
        LinearLayout btnDividerLine = (LinearLayout) contentLayout.findViewById(R.id.mayi_dialog_bt_divider);
        //当两个按钮都存在的时候，显示按钮中间分割线
        if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(leftText)) {
            btnDividerLine.setVisibility(View.VISIBLE);
        } else {
            btnDividerLine.setVisibility(View.GONE);
        }

        //设置content_layout
        LinearLayout contentLayout2 = (LinearLayout) contentLayout.findViewById(R.id.mayi_dialog_content_layout);
        if (null != customView) {
            // customView is detached from any earlier parent first, since addView throws otherwise.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            contentLayout2.addView(customView);
        }
        rootLayout.addView(contentLayout);
        dialog.setCanceledOnTouchOutside(cancelable);
        // AlertDialog installs its own layout when first shown, so setContentView must come after
        // show(), or that layout would replace rootLayout.
        dialog.show();
        dialog.setContentView(rootLayout);
    }



    /**
     * 检查activity是否已经finish.
     *
     * @param activity
     * @return activity为null或者已经finish时返回false，否则返回true。
     */
    private static boolean isActivityValid(Activity activity) {
        boolean retVal = false;

        if (null == activity) {
            LogUtils.debug("yyc", "activity == null");
        } else if (activity.isFinishing()) {
            LogUtils.debug("yyc", "activity is finishing");
        } else {
            retVal = true;
        }

        return retVal;
    }

    /**
     * 左侧按钮接口
     */
    public interface LeftClickListener {
        void onClick3();
    }

    /**
     * 右侧按钮接口
     */
    public interface RightClickListener {
        void onClick2();
    }
}
