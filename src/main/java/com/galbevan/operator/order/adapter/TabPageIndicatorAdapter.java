/*
 * Supplies the six order-status pages of a fragment pager, with one fragment class per tab and tab
 * titles taken from the static title array. getCount reads the array length, so the titles, the
 * switch cases in getItem and their order must stay in step: the title at index 0 labels the page
 * built by case 0, and so on. Each fragment it builds is also kept in its own field, replacing any
 * earlier one for that position.
 */
package com.galbevan.operator.order.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galbevan.operator.order.fragment.OrderCheckInFragment;
import com.galbevan.operator.order.fragment.OrderInvalidFragment;
import com.galbevan.operator.order.fragment.OrderToBePaidFragment;
import com.galbevan.operator.order.fragment.OrderToConfirmFragment;
import com.galbevan.operator.order.fragment.OrderToDoLeaveFragment;
import com.galbevan.operator.order.fragment.OrderToLeavingFragment;
import com.velvovan.common.view.BaseFragment;

public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

    private static final String[] pageTitles = {"待确认", "待支付", "待入住", "入住中", "入住完成", "失效"};


    private Context context;

    private OrderToConfirmFragment toConfirmFragment;//待确认

    private OrderToBePaidFragment toBePaidFragment;//待支付

    private OrderToDoLeaveFragment toDoLeaveFragment;//待入住

    private OrderToLeavingFragment toLeavingFragment;//入住中

    private OrderCheckInFragment checkInFragment;//入住完成

    private OrderInvalidFragment invalidFragment;//失效

    public TabPageIndicatorAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

    }

    /**
     * The body is empty and super is not called, so FragmentPagerAdapter does not detach the
     * fragment when its page leaves the kept range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for any position outside 0 to 5, and that null is returned as is.
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                // A new instance is built on every call, but FragmentPagerAdapter calls getItem
                // only when its manager holds no fragment for that position yet.
                toConfirmFragment = new OrderToConfirmFragment();
                baseFragment = toConfirmFragment;
                break;
            case 1:
                toBePaidFragment = new OrderToBePaidFragment();
                baseFragment = toBePaidFragment;
                break;
            case 2:
                toDoLeaveFragment = new OrderToDoLeaveFragment();
                baseFragment =toDoLeaveFragment;
                break;
            case 3:
                toLeavingFragment = new OrderToLeavingFragment();
                baseFragment = toLeavingFragment;
                break;
            case 4:
                checkInFragment = new OrderCheckInFragment();
                baseFragment = checkInFragment;
                break;
            case 5:
                invalidFragment = new OrderInvalidFragment();
                baseFragment = invalidFragment;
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
        // The modulo keeps the index inside the array, e.g. position 7 gives 7 % 6 = 1, the second
        // title.
        return pageTitles[position % pageTitles.length];
    }

}
