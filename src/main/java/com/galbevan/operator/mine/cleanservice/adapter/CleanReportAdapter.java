/*
 * Backs a list of cleaning reports, each row showing the creation time, the content text and a
 * grid of the report's images. Rows reuse their inflated views through a ViewHolder stored as the
 * view tag. Each bind gives the row's image grid a fresh CleanImageAdapter and a click listener.
 * Tapping an image opens every image of that report in the larger-image viewer, starting at the
 * tapped one.
 */
package com.galbevan.operator.mine.cleanservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.bean.CleanReport;
import com.velvovan.common.view.MyGridView;
import com.velvovan.largerimage.LargerImageLauncher;
import com.velvovan.largerimage.bean.PicUrlBean;

import java.util.ArrayList;
import java.util.List;

public class CleanReportAdapter extends BaseAdapter {

    private Context mContext;

    private List<CleanReport> mLists;

    /**
     * The list is kept by reference, so changes made by the caller appear after
     * notifyDataSetChanged. It must be non-null for getCount.
     */
    public CleanReportAdapter(Context context, List<CleanReport> mlists) {
        mContext = context;
        mLists = mlists;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder itemViewHodlder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.clean_report_item_layout, null);
            itemViewHodlder = new ViewHolder();
            itemViewHodlder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            itemViewHodlder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            itemViewHodlder.imageGrid = (MyGridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(itemViewHodlder);
        } else {
            itemViewHodlder = (ViewHolder) convertView.getTag();
        }

        // Final so the image click listener captures this row's report. Both are rebound on every
        // call, so a recycled row never keeps an earlier report.
        final CleanReport report = mLists.get(position);
        itemViewHodlder.timeView.setText(report.getCreateTime());
        itemViewHodlder.contentView.setText(report.getContent());

        itemViewHodlder.imageGrid.setStretchMode(GridView.STRETCH_SPACING);
        // Sets the column width to 98dp converted to pixels. For example, at density 2.0 that is
        // 196px.
        itemViewHodlder.imageGrid.setColumnWidth((int) (mContext.getResources().getDisplayMetrics().density * 98));
        CleanImageAdapter adapter = new CleanImageAdapter(mContext, report.getImages());
        itemViewHodlder.imageGrid.setAdapter(adapter);
        itemViewHodlder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The same URL fills both the large and small fields of each entry. The tapped
                // index i selects the starting image.
                ArrayList<PicUrlBean> pics = new ArrayList<PicUrlBean>();
                for (int j = 0; j < report.getImages().size(); j++) {
                    PicUrlBean picUrlBean = new PicUrlBean();
                    picUrlBean.imageBigUrl = report.getImages().get(j);
                    picUrlBean.smallImageUrl = report.getImages().get(j);
                    pics.add(picUrlBean);
                }
                LargerImageLauncher.open(mContext, view, pics, i, 4, 4, 3, true);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private TextView timeView;
        private TextView contentView;
        private MyGridView imageGrid;
    }


}
