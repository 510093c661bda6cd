/*
 * Backs a list with one row per cleaning record. Each row shows the record's content followed by
 * the contact name and a highlighted phone number. getView inflates or reuses a row through a view
 * holder, builds the styled text and attaches a click listener. Tapping a row shows a confirm
 * dialog with that number, and choosing to call places a phone call when CALL_PHONE is granted,
 * otherwise asks for it.
 */
package com.galbevan.operator.index.adapter;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.index.bean.resp.CleanRecordObj;
import com.velvovan.common.view.dialog.VelvoVanDialog;

import java.util.List;

public class CleanRecordAdapter extends BaseAdapter {

    /**
     * Also used to start the call and to request the permission, so it must be an Activity.
     */
    private Context mContext;
    /**
     * The caller's list is read on every call, so count and rows follow whatever that list holds.
     */
    private List<CleanRecordObj> mLists;

    public CleanRecordAdapter(Context mContext, List<CleanRecordObj> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CleanRecordViewHolder mViewHolder;
        // A new row is inflated only when there is no view to recycle; recycled rows reuse the
        // holder stored in their tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.clean_record_item_layout, null);
            mViewHolder = new CleanRecordViewHolder();
            mViewHolder.contentText = (TextView) convertView.findViewById(R.id.tvRecord);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (CleanRecordViewHolder) convertView.getTag();
        }

        // The mobile is appended last so the span below can find it by length alone.
        // getCleanAuntMobile must be non-null for that length call.
        String textString = mLists.get(position).getCleanContent() + "。具体安排可以联系" +
                mLists.get(position).getCleanAuntName() + mLists.get(position).getCleanAuntMobile();
        SpannableString sp = new SpannableString(textString);
        // highlight the trailing phone number
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3EB382")), sp.length() - mLists.get(position).getCleanAuntMobile().length(),
                   sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewHolder.contentText.setText(sp);
        // The listener is replaced on every bind, so a recycled row always dials the number of its
        // current position.
        mViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final VelvoVanDialog dialog = new VelvoVanDialog(mContext);
                dialog.setTitle("");
                dialog.setContent(mLists.get(position).getCleanAuntMobile());
                // The cancel handler does nothing itself.
                dialog.setLeftButton("取消", new VelvoVanDialog.LeftClickListener() {
                    @Override
                    public void onClick3() {

                    }
                });
                dialog.setRightButton("呼叫", new VelvoVanDialog.RightClickListener() {
                    @Override
                    public void onClick2() {
                        // The dialog is dismissed before the call or the permission request, so it
                        // never stays open behind either.
                        dialog.dismissDialog();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mLists.get(position).getCleanAuntMobile()));
                        // Without CALL_PHONE granted, the dialog closes, no call is placed and the
                        // permission is asked for.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            mContext.startActivity(intent);
                        } else {
                            // Request code 1 goes to the hosting Activity's permission result
                            // callback; the call is not retried here.
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    class CleanRecordViewHolder {
        private TextView contentText;
    }
}
