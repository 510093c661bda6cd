/*
 * Feeds a fragment pager with five pages of orders grouped by day and kind, building each page's
 * fragment on demand and titling the tabs from the static array. The array length sets getCount,
 * so a new title needs a matching case in getItem and a fragment class, or that position yields
 * null. Every fragment it builds is also held in a field for its position.
 */
package com.galbevan.operator.order.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galbevan.operator.order.fragment.OrderToTodayCheckInFragment;
import com.galbevan.operator.order.fragment.OrderToTodayLeaveFragment;
import com.galbevan.operator.order.fragment.OrderToTodayReserveFragment;
import com.galbevan.operator.order.fragment.OrderToTomorrowCheckInFragment;
import com.galbevan.operator.order.fragment.OrderToTomorrowLeaveFragment;
import com.velvovan.common.view.BaseFragment;

public class TabPageIndicatorTimeAdapter extends FragmentPagerAdapter {

    private static final String[] pageTitles = {"今日入住", "今日离店", "今日预订", "明日入住", "明日离店"};

    private Context context;

    private OrderToTodayCheckInFragment todayCheckInFragment;

    private OrderToTodayLeaveFragment todayLeaveFragment;

    private OrderToTodayReserveFragment todayReserveFragment;

    private OrderToTomorrowCheckInFragment tomorrowCheckInFragment;

    private OrderToTomorrowLeaveFragment tomorrowLeaveFragment;


    public TabPageIndicatorTimeAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Left empty without calling super, so pages are not detached from the fragment manager when
     * paged away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }


    @Override
    public Fragment getItem(int position) {

        // Null is returned for positions other than 0 to 4.
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                // getItem runs only when no fragment is stored for the position, so one instance
                // per tab is usual; a second call replaces the field.
                todayCheckInFragment = new OrderToTodayCheckInFragment();
                baseFragment = todayCheckInFragment;
                break;
            case 1:
                todayLeaveFragment = new OrderToTodayLeaveFragment();
                baseFragment = todayLeaveFragment;
                break;
            case 2:
                todayReserveFragment = new OrderToTodayReserveFragment();
                baseFragment = todayReserveFragment;
                break;
            case 3:
                tomorrowCheckInFragment = new OrderToTomorrowCheckInFragment();
                baseFragment = tomorrowCheckInFragment;
                break;
            case 4:
                tomorrowLeaveFragment = new OrderToTomorrowLeaveFragment();
                baseFragment = tomorrowLeaveFragment;
                break;
        }
        return baseFragment;
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps with modulo, so position 5 maps back to index 0.
        return pageTitles[position % pageTitles.length];
    }

}
