/*
 * Shows centred toasts built from the toast_view layout. The resource-id and text overloads
 * default to a short duration and pass into the three-argument showToast, which does nothing for a
 * null context and otherwise builds the toast with makeToast and shows it. makeToast can also be
 * used alone to get a configured toast without showing it.
 */
package com.velvovan.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovan.common.R;

public class ToastUtils {

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence sequence) {
        showToast(context, sequence, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence sequence, int duration) {
        if (context != null) {
            Toast toast = makeToast(context, sequence, duration);
            toast.show();
        }
    }

    /**
     * Any failure while inflating or configuring is printed and swallowed; the Toast is returned
     * anyway, possibly without its view, gravity or duration set.
     */
    public static Toast makeToast(Context context, CharSequence sequence, int duration) {
        Toast toast = new Toast(context);
        try {
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_view, null);
            TextView tips = (TextView) view.findViewById(R.id.toast_tips);
            // Null or empty text leaves whatever text the layout's toast_tips view already has.
            if (!TextUtils.isEmpty(sequence)) {
                tips.setText(sequence);
            }
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }
}
