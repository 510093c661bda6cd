/*
 * Hosts the order tabs: a ViewPager filled by TabPageIndicatorAdapter through the child fragment
 * manager and linked to a TabLayout, so each page gets a tab. After linking, adjustTabStripSpacing
 * resizes every tab view to its text width plus padding by reaching into TabLayout internals
 * through reflection. The tab and page listeners it registers have empty bodies, so switching tabs
 * triggers nothing here beyond what the pager and adapter do themselves.
 */
package com.galbevan.operator.order.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.adapter.TabPageIndicatorAdapter;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.view.BaseFragment;

import java.lang.reflect.Field;

public class OrderStatusFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPageIndicatorAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_status_layout, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        pagerAdapter = new TabPageIndicatorAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(pagerAdapter);
        // Creates the tabs from the adapter's pages, so it has to run before
        // adjustTabStripSpacing, which works on the tab views created here.
        tabLayout.setupWithViewPager(viewPager);

        // Passes 9 dp for each side; adjustTabStripSpacing turns these into extra width and
        // margins.
        adjustTabStripSpacing(getActivity(), tabLayout, 9, 9);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    //通过反射取出 TabLayout 内部的 Tab 视图，按文字宽度重新设置每个 Tab 的宽度和间距
    public static void adjustTabStripSpacing(Context context, TabLayout tabLayout, int paddingStart, int paddingEnd) {
        Class<?> clTabLayout = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the runtime class from getClass, so a TabLayout
            // subclass, or a TabLayout without this field, lands in the catch with tabStrip still
            // null, and no tab is changed.
            tabStrip = clTabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            LinearLayout layout = null;
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            // The layout null check in the condition skips the loop entirely when the strip could
            // not be read.
            for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                // A tab view without this field throws NoSuchFieldException, which is caught
                // outside the loop, so that tab and every tab after it stay unchanged.
                Field textView = child.getClass().getDeclaredField("mTextView");
                textView.setAccessible(true);
                TextView textViewObj = (TextView) textView.get(child);
                child.setPadding(0, 0, 0, 0);

                int width = textViewObj.getWidth();
                // A width of 0 means the tab has not been laid out yet, as when this is called
                // from onCreateView; measure(0, 0) passes UNSPECIFIED specs, giving the text's
                // natural width.
                if (width == 0) {
                    textViewObj.measure(0, 0);
                    width = textViewObj.getMeasuredWidth();
                }
                child.setPadding(0, 0, 0, 0);

                // Weight 1 is kept, so the horizontal strip can share any leftover width among the
                // tabs on top of the width set below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // Example: if dip2px returns 27 px for 9 dp and the text is 100 px wide, the tab
                // becomes 100 + 27 + 27 = 154 px.
                params.width = width + DensityUtil.dip2px(context, paddingStart) + DensityUtil.dip2px(context, paddingEnd);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // On API 17 and up, start and end follow the layout direction, so the spacing
                    // flips in right-to-left layouts; older versions set left and right instead.
                    // Halving uses integer division, so 27 px gives a margin of 13 on each side.
                    params.setMarginStart(DensityUtil.dip2px(context, paddingStart) / 2);
                    params.setMarginEnd(DensityUtil.dip2px(context, paddingEnd) / 2);
                } else {
                    params.leftMargin = DensityUtil.dip2px(context, paddingStart) / 2;
                    params.rightMargin = DensityUtil.dip2px(context, paddingEnd) / 2;
                }
                child.setLayoutParams(params);
                // Invalidates the tab so it redraws with the new size and margins.
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
