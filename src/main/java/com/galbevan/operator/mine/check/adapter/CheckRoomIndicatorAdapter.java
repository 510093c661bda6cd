/*
 * Supplies a three-page FragmentPagerAdapter: getItem builds a new fragment of a fixed class for
 * positions 0 to 2, and getPageTitle reads the matching entry of titles.
 */
package com.galbevan.operator.mine.check.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galbevan.operator.mine.check.fragment.CheckRoomPassFragment;
import com.galbevan.operator.mine.check.fragment.CheckRoomRefuseFragment;
import com.galbevan.operator.mine.check.fragment.CheckRoomWaitFragment;
import com.velvovan.common.view.BaseFragment;

public class CheckRoomIndicatorAdapter extends FragmentPagerAdapter {
    private static final String[] titles = {"待验收", "验收通过", "验收拒绝"};//各页的标题
    private CheckRoomWaitFragment waitFragment;
    private CheckRoomPassFragment passFragment;
    private CheckRoomRefuseFragment refuseFragment;
    private Context context;




    public CheckRoomIndicatorAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Left empty without calling super, so pages scrolled out of range are never detached from the
     * FragmentManager and keep their state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Fragment getItem(int position) {//显示第position个Fragment
        // Each call builds a new instance and overwrites the matching field; positions outside 0-2
        // return null, and getCount keeps them from being requested.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                waitFragment = new CheckRoomWaitFragment();
                fragment = waitFragment;
                break;

            case 1:
                passFragment = new CheckRoomPassFragment();
                fragment = passFragment;
                break;

            case 2:
                refuseFragment = new CheckRoomRefuseFragment();
                fragment = refuseFragment;
                break;
            default:

                break;
        }
        return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {//获得第position个Fragment的title
        // The modulo keeps the index in range; for example, position 4 maps to titles[1].
        return titles[position % titles.length];
    }

    @Override
    public int getCount() {//必须重写，设置有多少个Fragment
        return titles.length;
    }
}
