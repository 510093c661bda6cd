/*
 * Displays a cleaner's name and, when setCleanerMobile gets a non-empty number, shows a phone icon
 * and makes the whole view a tap target that calls it. The constructors all inflate
 * cleaner_view_with_bg into this view and hold its name text and icon. The context stored by
 * setActivityContext is read at tap time to start the call or, in an Activity, to ask for
 * CALL_PHONE, so it has to be set first.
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

public class CleanerViewBg extends LinearLayout {

    /**
     * Read only inside the click handler. A non-Activity context can still dial once the
     * permission is granted, but it cannot ask for the permission.
     */
    private Context activityContext;
    private TextView nameView;
    private ImageView mobileView;

    public CleanerViewBg(Context context) {
        super(context);
        initViews(context);
    }


    public CleanerViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CleanerViewBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        // With attachToRoot true the returned view is this layout itself, so findViewById searches
        // the children just inflated into it.
        View view = LayoutInflater.from(context).inflate(R.layout.cleaner_view_with_bg, this, true);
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
            // The listener goes on the whole layout, so any tap inside it dials. A later call with
            // a non-empty number replaces it with one holding the new number.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_CALL places the call directly, so it runs only with CALL_PHONE
                    // already granted, a context set and no rapid repeat tap; without the
                    // permission it is asked for.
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
