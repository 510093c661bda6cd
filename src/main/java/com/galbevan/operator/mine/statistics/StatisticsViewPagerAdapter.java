/*
 * Serves prebuilt house pages (cover image and title) to the ViewPager. Acting as the pager's
 * scroll listener, it scales them so the centred page is full size and its neighbours are three
 * quarters size. setHouses builds all views up front, instantiateItem only attaches them, and
 * onPageScrolled rescales the two pages involved in a swipe.
 */
package com.galbevan.operator.mine.statistics;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.statistics.api.StatisticsHouse;
import com.velvovan.common.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class StatisticsViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private Context context;
    /**
     * Scale step. Side pages rest at 3 * 0.25 = 0.75, and the current page shrinks by up to 0.25
     * while it is swiped away.
     */
    public static float SCALE_FACTOR = 0.25f;

    /**
     * One view per house, in the same order as houses. Both lists are replaced together in
     * setHouses.
     */
    private List<View> pages = new ArrayList<>();
    private ArrayList<StatisticsHouse> houses = new ArrayList<>();

    public interface PageSelectListener {
        void onPageSelect(int position);
    }


    private PageSelectListener pageSelectListener;


    public StatisticsViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored, so the previous pages stay. Otherwise every page is
     * inflated and filled here, and the pager is notified.
     */
    public void setHouses(ArrayList<StatisticsHouse> houses) {
        if (houses == null || houses.size() == 0) {
            return;
        }
        pages.clear();
        this.houses = houses;
        int size = this.houses.size();
        for (int i = 0; i < size; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.statistics_house_item, null);
            ImageView iv = (ImageView) v.findViewById(R.id.statistics_house_item_iv);
            TextView tv = (TextView) v.findViewById(R.id.statistics_house_item_tv);
            StatisticsHouse house = this.houses.get(i);
            tv.setText(house.getLodgeTitle());
            ImageLoader2.loadImage(context, house.getLodgeCover(), iv);
            // Page 1 is the one the activity selects first, so it alone stays full size. A single
            // house is never scaled down.
            if (size > 1 && i != 1) {
                v.setScaleX(3 * SCALE_FACTOR);
                v.setScaleY(3 * SCALE_FACTOR);
            }
            pages.add(v);
        }
        // Pages dropped by the rebuild get POSITION_NONE from getItemPosition, so the pager
        // removes them.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A view's position is its index in pages, and a view that is no longer in the list
        // reports POSITION_NONE.
        int index = pages.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view is attached as-is and returned as its own key, which isViewFromObject
        // relies on.
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pages.size() <= 0) {
            return;
        }
        // A zero offset means the page is at rest, so scales are left alone.
        if (position < pages.size() && positionOffset != 0) {
            // The page moving away goes from 1 down toward 0.75, and the next page grows from 0.75
            // up toward 1. At offset 0.4 they are 0.9 and 0.85.
            pages.get(position).setScaleX(1 - SCALE_FACTOR * positionOffset);
            pages.get(position).setScaleY(1 - SCALE_FACTOR * positionOffset);
            if (position < pages.size() - 1) {
                pages.get(position + 1).setScaleX((3 + positionOffset) * SCALE_FACTOR);
                pages.get(position + 1).setScaleY((3 + positionOffset) * SCALE_FACTOR);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selection is forwarded only if a listener was set through setOnPageSelectListener.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setOnPageSelectListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }
}
