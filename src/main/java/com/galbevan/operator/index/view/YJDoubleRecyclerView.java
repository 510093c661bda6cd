/*
 * Builds a room-status calendar. A left title RecyclerView and a right content RecyclerView share
 * one calendarData list and scroll vertically together. The right side sits in a
 * YJSyncHorizontalScrollView that pans over date columns, each one fifth of the screen width left
 * after the fixed room column. setData refills the list, rebuilds the header row and, 300 ms
 * later, jumps to the 16th date. Horizontal scroll reports drive updateHeaderOnScroll, which sets
 * the month label and styles the back-to-today control, and scrollToToday pans to the column
 * flagged as today. All date columns come from the first room's stock list.
 */
package com.galbevan.operator.index.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.index.adapter.YJRoomCalendarAdapter;
import com.galbevan.operator.index.bean.YJCalendarCellInfo;
import com.galbevan.operator.index.bean.YJRoomCalendarInfo;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.LogUtils;

import java.util.ArrayList;

/**
 * 左侧固定，右侧平移的双RecyclerView
 */

public class YJDoubleRecyclerView extends LinearLayout {

    /**
     * Both adapters receive this list at setup. setData clears and refills this same instance
     * instead of assigning a new one, and the header, month and today logic all read its first
     * element.
     */
    private ArrayList<YJRoomCalendarInfo> calendarData = new ArrayList<>();

    private View rootView;                     //根布局
    private YJSyncHorizontalScrollView scrollView;         //水平再滚动视图
    private RecyclerView titleRecycler;        //标题部分
    private RecyclerView contentRecycler;      //房态部分
    private TextView monthText;                //日期顶部月份标题文本
    private RelativeLayout backTodayLayout;    //返回今日布局
    private YJRoomCalendarAdapter titleAdapter;    //标题部分--适配器
    private YJRoomCalendarAdapter calendarAdapter; //房态部分--适配器
    private TextView backTodayText;            //返回今日文本
    private LinearLayout rightTitleContainer;         //右侧可平移部分--日期部分项
    /**
     * Set by refreshTitleItems to today's index in the first room's stock list. If no entry is
     * flagged as today, it keeps its previous value, which starts at 0.
     */
    private int todayPosition;                 //当天点所在位置
    private int itemWidth;                     //日历项宽度，按屏幕宽度手动计算

    /**
     * initViews must run before setupRecyclerViews, because the setup uses the views found there;
     * the two shorter constructors chain to this one.
     */
    public YJDoubleRecyclerView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setupRecyclerViews();
    }

    public YJDoubleRecyclerView(Context context) {
        this(context, null);
    }

    public YJDoubleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {

        int rightWidth = DensityUtil.getScreenWidth(getContext()) - (int) (getContext().getResources().getDimension(R.dimen.indexRoomItemWidth));
        // For example, a 1080 px screen with a 330 px room column leaves 750 px, so each column is
        // 150 px and five fit on screen. Integer division drops any remainder.
        itemWidth = rightWidth / 5;

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.index_double_recycler_view, this, true);
        scrollView = (YJSyncHorizontalScrollView) rootView.findViewById(R.id.hsRightScrollView);

        titleRecycler = (RecyclerView) rootView.findViewById(R.id.rv_title);
        contentRecycler = (RecyclerView) rootView.findViewById(R.id.rv_content);

        backTodayLayout = (RelativeLayout) rootView.findViewById(R.id.rlBackToday);

        monthText = (TextView) rootView.findViewById(R.id.tv_month);
        backTodayText = (TextView) rootView.findViewById(R.id.tv_back_today);
        backTodayText.setText("<返回今日");
        rightTitleContainer = (LinearLayout) rootView.findViewById(R.id.ll_rightTitle);
    }

    /**
     * The click listener set here is replaced whenever setBackTodayEnabled runs.
     */
    private void setupRecyclerViews() {
        //返回今日点击
        backTodayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToToday();
            }
        });

        titleRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        titleAdapter = new YJRoomCalendarAdapter(getContext(), calendarData, "title");
        calendarAdapter = new YJRoomCalendarAdapter(getContext(), calendarData, "calendar");

        titleRecycler.setAdapter(titleAdapter);
        contentRecycler.setAdapter(calendarAdapter);

        //联动滚动
        syncScroll(titleRecycler, contentRecycler);

        //设置水平滚动监听
        setScrollStateListener();
    }

    /**
     * 联动显示与滚动
     */
    private void syncScroll(final RecyclerView view1, final RecyclerView view2) {
        // The idle check stops an endless echo. The partner view moved by scrollBy stays in the
        // idle state, so its own listener does not send the delta back.
        view1.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    view2.scrollBy(dx, dy);
                }
            }
        });

        view2.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    view1.scrollBy(dx, dy);
                }
            }
        });
    }

    /**
     * 返回今日方法
     */
    private void scrollToToday() {

        // With no rooms there is no stock list to search, so nothing moves.
        if (calendarData == null || calendarData.isEmpty()) return;

        int todayWeekPosition = 0;
        // The last entry flagged as today wins. If none is flagged, the position stays 0, the view
        // pans to the first column, and the month label is left unchanged.
        for (int i = 0; i < calendarData.get(0).getStock().size(); i++) {
            YJCalendarCellInfo dateInfo = calendarData.get(0).getStock().get(i);
            if (null != dateInfo) {
                boolean isToday = dateInfo.isToday();
                if (isToday) {
                    monthText.setText(DateUtils2.formatMillis(dateInfo.getDate(), "yyyy年/MM月"));
                    todayWeekPosition = i;
                }
            }
        }
        // For example, today at index 18 with 150 px columns gives 2700 px. From a scrollX of 2250
        // the pan is +450; from 3000 it is -300.
        int targetX = itemWidth * todayWeekPosition;

        //标题部分相对再滚动值
        int dx;
        if (targetX > scrollView.getScrollX()) {
            dx = targetX - scrollView.getScrollX(); //正值
        } else {
            dx = targetX - scrollView.getScrollX();
        }

        scrollView.smoothScrollBy(dx, 0);

        // Passing true greys the control and removes its click listener, because today is now the
        // target of the pan.
        setBackTodayEnabled(true);

    }

    /**
     * Null or empty input is ignored, and the previous data stays shown.
     */
    public void setData(ArrayList<YJRoomCalendarInfo> data) {
        if (data != null && data.size() > 0) {
            calendarData.clear();
            calendarData.addAll(data);

            // The old selection is cleared before the adapters are told that the data changed.
            if (calendarAdapter != null)
                calendarAdapter.clearSelection();

            titleAdapter.notifyDataSetChanged();
            calendarAdapter.notifyDataSetChanged();
            // The label stays blank until the delayed task or a later scroll sets it.
            monthText.setText("");
            refreshTitleItems();

            // Posting the task 300 ms later gives the header row added by refreshTitleItems time
            // to lay out before the absolute scrollTo.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (calendarData != null) {
                        //固定尺寸，滚动15个日期项
                        scrollView.scrollTo(itemWidth * 15, 0);
                        // The month label follows the date at index 15, the first column in view
                        // after the jump.
                        YJRoomCalendarInfo dateInfo = calendarData.get(0);
                        if (null != dateInfo && null != dateInfo.getStock() && dateInfo.getStock().size() > 15) {
                            YJCalendarCellInfo info = dateInfo.getStock().get(15);
                            if (null != info)
                                monthText.setText(DateUtils2.formatMillis(info.getDate(), "yyyy年/MM月"));
                        }

                        // Only indices 15 to 20 leave the control untouched. For example,
                        // todayPosition 3 makes it active, while 18 keeps its current state.
                        if (todayPosition < 15 || todayPosition > 20) {
                            setBackTodayEnabled(false);
                        }
                    }
                }
            }, 300L);
        }
    }


    /**
     * 为true时当天已在可视范围，返回今日置灰且不可点击；否则高亮并可点击
     */
    private void setBackTodayEnabled(boolean enabled) {
        if (enabled) {
            backTodayText.setText("<返回今日");
            backTodayText.setTextColor(getContext().getResources().getColor(R.color.new_light_grey));
            backTodayText.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            // Dropping the listener is what makes the greyed state unclickable. The other branch
            // installs a fresh listener on each call.
            backTodayLayout.setOnClickListener(null);
        } else {
            backTodayText.setText("返回今日");
            backTodayText.setTextColor(getContext().getResources().getColor(R.color.white));
            backTodayText.setBackgroundColor(getContext().getResources().getColor(R.color.color_FAD330));
            backTodayLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollToToday();
                }
            });
        }
    }

    /**
     * 动态添加日期标题项
     */
    public void refreshTitleItems() {
        if (calendarData == null) return;

        // Old header items are removed so that repeated setData calls do not append a second row.
        rightTitleContainer.removeAllViews();

        //固定尺寸，默认滚动15个日期项
        scrollView.scrollBy(itemWidth * 15, 0);

        // The header row is built only from the first room's stock; other rooms' dates are not
        // read here.
        YJRoomCalendarInfo dateInfo = calendarData.get(0);
        if (dateInfo == null || dateInfo.getStock() == null) {
            return;
        }
        ArrayList<YJCalendarCellInfo> list = dateInfo.getStock();
        for (int i = 0; i < list.size(); i++) {
            long date = list.get(i).getDate();
            boolean isToday = list.get(i).isToday();
            YJCalendarTitleItemView item = new YJCalendarTitleItemView(getContext());
            // Each header item gets the computed itemWidth, so five items fill the right side.
            LayoutParams params = new LayoutParams(itemWidth, (int) getContext().getResources().getDimension(R.dimen.indexCalendarTitleItemHeight));
            item.setLayoutParams(params);
            item.setDateInfo(date, isToday);

            // If several entries are flagged as today, the last one decides todayPosition.
            if (isToday)
                todayPosition = i;

            rightTitleContainer.addView(item);
        }
    }

    /**
     * Every index whose left edge lies less than one column right of scrollX passes the test, so
     * the last such index decides the outcome. For example, with scrollX 2250 and 150 px columns,
     * i runs up to 15 and pos ends at 14.
     */
    private void updateHeaderOnScroll() {
        if (calendarData == null) return;

        YJRoomCalendarInfo dateInfo = calendarData.get(0);
        if (dateInfo == null || dateInfo.getStock() == null) {
            return;
        }
        ArrayList<YJCalendarCellInfo> list = dateInfo.getStock();
        for (int i = 0; i < list.size(); i++) {
            //使之观感改变时机
            if (itemWidth * i - scrollView.getScrollX() < itemWidth) {
                //确定改变头部日期文本的日期
                int pos;
                if (i > 0) {
                    pos = i - 1;
                } else {
                    pos = 0;
                }
                YJCalendarCellInfo info = list.get(pos);
                if (null != info) {
                    String date = DateUtils2.formatMillis(info.getDate(), "yyyy年/MM月");
                    monthText.setText(date);
                }

                LogUtils.info("yyc1206", "todayPos:" + todayPosition + " pos:" + pos);
                // A window of six indices counts as in view: pos 14 greys the control for
                // todayPosition 14 to 19 and activates it for any other value.
                if (todayPosition < pos || todayPosition > pos + 5) {
                    setBackTodayEnabled(false);
                } else {
                    setBackTodayEnabled(true);
                }
            }
        }
    }

    /**
     * 设置滚动监听
     */
    private void setScrollStateListener() {
        scrollView.setHandler(handler);
        scrollView.setOnScrollStateChangedListener(new YJSyncHorizontalScrollView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(YJSyncHorizontalScrollView.ScrollType scrollType) {
                // Other scroll types are ignored, so the header catches up on the next
                // touch-scroll or idle report.
                if (scrollType == YJSyncHorizontalScrollView.ScrollType.TOUCH_SCROLL || scrollType == YJSyncHorizontalScrollView.ScrollType.IDLE) {
                    LogUtils.info("1212", "rightTItle scrollType");
                    updateHeaderOnScroll();
                }
            }
        });
    }

    /**
     * Because this is a field initializer, the handler exists before the constructor calls
     * setScrollStateListener. It adds no message handling beyond the default.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
