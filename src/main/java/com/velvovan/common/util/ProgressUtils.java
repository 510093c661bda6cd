/*
 * Shows at most one cancelable, transparent progress dialog per instance, with an optional text
 * line, and dismisses it on request. showProgress closes any current dialog before building and
 * showing a new one. closeProgress dismisses the dialog and drops the reference.
 */
package com.velvovan.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvovan.common.R;

public class ProgressUtils {
    Context context;
    private Dialog dialog = null;

    public ProgressUtils(Context context) {
        this.context = context;
    }

    public void showProgress(String text) {
        // Without a context no dialog is built.
        if (null == context) {
            return;
        }
        // Errors from building or showing the dialog, such as a window token that is no longer
        // valid, are printed and swallowed.
        try {
            closeProgress();
            dialog = createDialog(text);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.i("0411", "closeProgress..");
            dialog = null;
        }
        Log.i("0411", "closeProgress111..");
    }

    private Dialog createDialog(String text) {
        // closeProgress has already nulled the field, so showProgress always gets a freshly built
        // dialog with the new text.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.TransparentDialog);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.dialog_progress, null);
            TextView tvTextView = (TextView) view.findViewById(R.id.tv_text);
            // Empty or null text hides the label, leaving the rest of the layout.
            if (!TextUtils.isEmpty(text)) {
                tvTextView.setText(text);
                tvTextView.setVisibility(View.VISIBLE);
            } else {
                tvTextView.setVisibility(View.GONE);
            }
            dialog.setContentView(view);
            // Back cancels the dialog, but the field still holds it until the next closeProgress
            // or showProgress.
            dialog.setCancelable(true);
            Log.i("0411", "createProgressDialog..");
        }
        return dialog;
    }
}
