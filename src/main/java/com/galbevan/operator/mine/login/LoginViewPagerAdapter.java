/*
 * Pager adapter over a fixed list of pre-built page views. instantiateItem adds the view at a
 * position to the container and returns that view as its key, isViewFromObject matches by
 * identity, and destroyItem removes the view again.
 */
package com.galbevan.operator.mine.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * LoginViewPager adapter
 */
public class LoginViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public LoginViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views != null ? views.size() : 0;
    }

    public View addPage(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addPage(container, position);
    }

}
