/*
 * Shows a cleaner's name and, for a non-empty phone number, a phone icon plus a tap handler that
 * calls that number. Each constructor inflates the layout into this view and keeps the two child
 * views, which setCleanerName and setCleanerMobile then fill. setActivityContext must be called
 * before a tap can dial or request CALL_PHONE, and the permission is checked at each tap rather
 * than when the number is set.
 */
package com.galbevan.operator.mine.cleanservice.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.util.AppUtils;

public class CleanerView extends LinearLayout {

    /**
     * Null until setActivityContext is called; while it is null, a tap fails both branches of the
     * click handler and does nothing.
     */
    private Context activityContext;
    private TextView nameView;
    private ImageView mobileView;

    public CleanerView(Context context) {
        super(context);
        initViews(context);
    }


    public CleanerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CleanerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cleaner_view, this, true);
        nameView = (TextView) view.findViewById(R.id.tv_cleaner_name);
        mobileView = (ImageView) view.findViewById(R.id.iv_cleaner_mobile);
    }

    public void setActivityContext(Context activityContext) {
        this.activityContext = activityContext;
    }

    public void setCleanerName(String name) {
        nameView.setText(name == null ? "" : name);
    }

    public void setCleanerMobile(final String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            mobileView.setVisibility(VISIBLE);
            // Set on this whole layout rather than on the icon, so a tap anywhere in it dials. The
            // number is captured now, so a later call with another number replaces the listener.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials only if this is not a rapid repeat tap, a context is set and
                    // CALL_PHONE is already granted; without the permission it is asked for.
                    if (!AppUtils.isFastClick() && activityContext != null && PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.CALL_PHONE)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        activityContext.startActivity(intent);
                    } else if (activityContext instanceof Activity && PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions((Activity) activityContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                }
            });
        } else {
            mobileView.setVisibility(GONE);
            mobileView.setOnClickListener(null);
        }
    }
}
