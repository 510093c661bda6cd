/*
 * Hosts a tabbed screen in which a ViewPager, fed by CheckRoomIndicatorAdapter, is linked to a
 * TabLayout. The tabs are then respaced so each takes an equal share of the strip width, with a
 * small margin on each side. The respacing reaches into the TabLayout's internal strip by
 * reflection, so it has to run after setupWithViewPager has created the tab views.
 */
package com.galbevan.operator.mine.check.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.adapter.CheckRoomIndicatorAdapter;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.view.BaseActivity;

import java.lang.reflect.Field;

public class CheckRoomManagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CheckRoomIndicatorAdapter indicatorAdapter;
    public int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleContentView(R.layout.activity_check_room_layout, true);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        indicatorAdapter = new CheckRoomIndicatorAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(indicatorAdapter);
        // setupWithViewPager builds one tab per adapter page, so the tab views exist only after
        // this call; setTabMargins below needs them in place.
        tabLayout.setupWithViewPager(viewPager);

        // Gives every tab 4 dp on its start side and 4 dp on its end side.
        setTabMargins(tabLayout, 4, 4);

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
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Reads the private tab strip from the layout by reflection and resizes each tab view inside
     * it. Each tab loses its padding and gets width 0 with weight 1, so the tabs split the strip
     * evenly. Margins are given in dp and converted to pixels. If the field is missing or cannot
     * be read, a stack trace is printed and the tabs keep their current layout.
     */
    public void setTabMargins(TabLayout layout, int fromMargin, int toMargin) {
        Class<? extends TabLayout> tabLayoutClass = layout.getClass();

        Field tabStrip = null;
        try {
            // "mTabStrip" names the LinearLayout that holds the tab views. If the lookup throws,
            // tabStrip stays null and the loop below does nothing.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            LinearLayout tabStripLayout = null;

            if (tabStrip != null) {
                tabStripLayout = (LinearLayout) tabStrip.get(layout);
            }
            // The null check in the loop condition ends the loop at once when the strip could not
            // be read.
            for (int i = 0; tabStripLayout != null && i < tabStripLayout.getChildCount(); i++) {
                View child = tabStripLayout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the space left after margins equally. For example,
                // three tabs in a 360 px strip at density 2 with 4 dp margins lose 3 × 16 px to
                // margins, so each tab gets (360 − 48) / 3 = 104 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // setMarginStart and setMarginEnd exist only from API 17 on. On older systems the
                // tabs still share the width equally but have no margins.
                if (android.os.Build.VERSION.SDK_INT >= 17) {
                    params.setMarginStart(DensityUtil.dip2px(this, fromMargin));
                    params.setMarginEnd(DensityUtil.dip2px(this, toMargin));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
