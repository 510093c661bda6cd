/*
 * Backs the cleaning-order list, filling each row with the order's state, cleaning type, apartment
 * and room titles, service time and a FlowLayout of cleaners. Row views are inflated once and
 * their children are found through ViewCacheUtils.findViewCached. notifyData swaps in a new list
 * and refreshes. Tapping a row opens CleanServiceOrderDetailActivity with that order's cleanId.
 */
package com.galbevan.operator.mine.cleanservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderDetailActivity;
import com.galbevan.operator.mine.cleanservice.bean.CleanPerson;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderListItemInfo;
import com.galbevan.operator.mine.cleanservice.view.CleanerView;
import com.galbevan.operator.mine.cleanservice.view.FlowLayout;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ViewCacheUtils;

import java.util.ArrayList;

public class CleanServiceOrderListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CleanServiceOrderListItemInfo> orderListItemInfos;

    public CleanServiceOrderListAdapter(Context context,ArrayList<CleanServiceOrderListItemInfo> orderListItemInfos){
        this.mContext = context;
        this.orderListItemInfos = orderListItemInfos;
    }

    /**
     * Replaces the list reference rather than copying it. A null list is allowed and yields no
     * rows through getCount.
     */
    public void notifyData(ArrayList<CleanServiceOrderListItemInfo> orderList){
        this.orderListItemInfos = orderList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderListItemInfos != null ? orderListItemInfos.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Assumes a non-null list. With a null list getCount is 0, so the list view requests no
        // items.
        return orderListItemInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Inflates only when there is no view to recycle. Every field below is rebound, so a
        // recycled row shows this position's order.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.clean_service_order_list_item, null);
        }
        if (null != orderListItemInfos) {
            final CleanServiceOrderListItemInfo info = orderListItemInfos.get(position);
            if (info != null){
                final long mCleanId = info.getCleanId();
                final int stateCode = info.getState();
                final String stateContent = info.getStateContent();
                final int cleanTypeCode = info.getCleanType();
                final String cleanType = info.getCleanTypeContent();
                final String lodgeunitTitle = info.getLodgeunitTitle();
                final String houseTitle = info.getHouseTitle();
                final String cleanTime = info.getCleanTime();
                final ArrayList<CleanPerson> cleanPersonList  = info.getCleanPerson();

                LinearLayout mRoot = (LinearLayout)ViewCacheUtils.findViewCached(convertView, R.id.order_item_root);
                TextView tvOrderState = (TextView)ViewCacheUtils.findViewCached(convertView, R.id.tvOrderState); //保洁订单状态
                TextView tvCleanType = (TextView)ViewCacheUtils.findViewCached(convertView, R.id.tvCleanType); //保洁类型
                TextView tvLodgeTitle = (TextView)ViewCacheUtils.findViewCached(convertView, R.id.tvLodgeTitle); //公寓项目名称
                TextView tvHouseTitle = (TextView)ViewCacheUtils.findViewCached(convertView, R.id.tvHouseTitle); //房间项目名称
                TextView tvServiceTime = (TextView)ViewCacheUtils.findViewCached(convertView, R.id.tvServiceTime); //服务时间
                FlowLayout flCleanPersns = (FlowLayout) ViewCacheUtils.findViewCached(convertView, R.id.flCleanPersons);


                // Null strings become empty, so a recycled row does not keep the previous order's
                // text.
                tvOrderState.setText(null == stateContent ? "": stateContent);
                tvCleanType.setText(null == cleanType ? "": cleanType);
                tvLodgeTitle.setText(null == lodgeunitTitle ? "": lodgeunitTitle);
                tvHouseTitle.setText(null == houseTitle ? "": houseTitle);
                tvServiceTime.setText(null == cleanTime ? "": cleanTime);

                if (null != cleanPersonList && cleanPersonList.size() > 0){
                    ViewCacheUtils.findViewCached(convertView, R.id.llCleanPerson).setVisibility(View.VISIBLE);
                    // One layout-params object is shared by every cleaner view: 25dp high, with a
                    // 30dp right margin and a 5dp bottom margin.
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext, 25f));
                    lp.setMargins(0, 0, DensityUtil.dip2px(mContext, 30f), DensityUtil.dip2px(mContext, 5f));
                    // Clears the cleaners of the row's earlier order before adding this order's
                    // cleaners.
                    flCleanPersns.removeAllViews();
                    for (int i = 0;i<cleanPersonList.size();i++){
                        CleanPerson cleanPerson = cleanPersonList.get(i);
                        if (null != cleanPerson){
                            String cleanerName = cleanPerson.getAuntName();
                            String cleanerMobile = cleanPerson.getMobile();
                            CleanerView cleanerView = new CleanerView(mContext);
                            // A cleaner with an empty name still gets a CleanerView added, just
                            // without a name, mobile or context set.
                            if (!TextUtils.isEmpty(cleanerName)){
                                cleanerView.setActivityContext(mContext);
                                cleanerView.setCleanerName(cleanerName);
                                cleanerView.setCleanerMobile(cleanerMobile);
                            }
                            flCleanPersns.addView(cleanerView, lp);
                        }

                    }

                }else{
                    // Hides the cleaner section when the list is null or empty.
                    ViewCacheUtils.findViewCached(convertView, R.id.llCleanPerson).setVisibility(View.GONE);
                }

                // The listener is replaced on every bind, so it captures this row's info and
                // position rather than a recycled row's.
                ViewCacheUtils.findViewCached(convertView, R.id.order_item_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.info("ss",""+position);
                        if (null != mContext){
                            Intent intent = new Intent(mContext, CleanServiceOrderDetailActivity.class);
                            // Passes the cleanId to the detail screen, which is started from
                            // mContext.
                            intent.putExtra("cleanId",info.getCleanId());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
        return convertView;
    }

}
