/*
 * Hosts a tab strip bound to a ViewPager whose pages come from TabPageIndicatorTimeAdapter, and
 * lets other code switch pages by posting a TimeOrderListPosition event. onCreateView registers
 * with the default EventBus, builds the adapter on the child fragment manager, binds tabs to pager
 * and then resizes each tab through setTabSpacing, which reads the TabLayout's private fields by
 * reflection. onDestroy unregisters, so events reach this fragment from its first onCreateView
 * until it is destroyed.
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
import com.galbevan.operator.order.adapter.TabPageIndicatorTimeAdapter;
import com.galbevan.operator.order.event.TimeOrderListPosition;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.view.BaseFragment;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderTimeFragment extends BaseFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPageIndicatorTimeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again when the view is rebuilt while the fragment lives on, and
        // EventBus throws if one subscriber registers twice; onDestroy, which unregisters, runs
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.fragment_order_time_layout, null);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        adapter = new TabPageIndicatorTimeAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);
        //将TabLayout和Viewpager绑定在一起
        tabLayout.setupWithViewPager(viewPager);
        // Must come after setupWithViewPager, because that call creates the tab views this
        // resizes; 9 dip goes on each side of every tab's text.
        setTabSpacing(getActivity(), tabLayout, 9, 9);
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
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * 设置tablayout的边距
     *
     * @param context  上下文
     * @param tabs     要设置边距的tablayout
     * @param leftDip  左边距 dip
     * @param rightDip 右边距 dip
     */
    public static void setTabSpacing(Context context, TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField looks only at the exact runtime class, so if mTabStrip is not declared
        // there, the exception is printed, tabStrip stays null and no tab is touched.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout llTab = null;
        try {
            if (tabStrip != null) {
                llTab = (LinearLayout) tabStrip.get(tabs);
            }

            // The llTab null test skips the loop when the strip could not be read; a missing
            // mTextView on any tab throws out of the loop, leaving later tabs as they were.
            for (int i = 0; llTab != null && i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                Field textviewField = child.getClass().getDeclaredField("mTextView");
                textviewField.setAccessible(true);
                TextView mTextView = (TextView) textviewField.get(child);
                child.setPadding(0, 0, 0, 0);

                int width = mTextView.getWidth();
                // 尚未布局时宽度为0，需手动测量

                if (width == 0) {
                    // A MeasureSpec of 0 means UNSPECIFIED with no size, so getMeasuredWidth
                    // returns the text's natural width.
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                //再次重置padding
                child.setPadding(0, 0, 0, 0);
                // Weight 1 stays after width is overwritten, so in a horizontal LinearLayout spare
                // width is still shared. Example: text 100 px and dip2px turning 9 into 18 give
                // width 100 + 18 + 18 = 136 and margins of 18 / 2 = 9 px each side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.width = width + DensityUtil.dip2px(context, leftDip) + DensityUtil.dip2px(context, rightDip);
                // setMarginStart and setMarginEnd exist from API 17; older versions fall back to
                // plain left and right margins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(DensityUtil.dip2px(context, leftDip) / 2);
                    params.setMarginEnd(DensityUtil.dip2px(context, rightDip) / 2);
                } else {
                    params.leftMargin = DensityUtil.dip2px(context, leftDip) / 2;
                    params.rightMargin = DensityUtil.dip2px(context, rightDip) / 2;
                }

                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it moves the ViewPager; a null event or a position outside 0
     * to 4 is ignored, and each listed case selects the page of the same index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeOrderListPosition timeOrderListPosition) {
        if (timeOrderListPosition != null)
            switch (timeOrderListPosition.getPosition()) {
                case 0:
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    break;
                case 3:
                    viewPager.setCurrentItem(3);
                    break;
                case 4:
                    viewPager.setCurrentItem(4);
                    break;
                default:
                    break;
            }
    }
}
