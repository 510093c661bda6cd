/*
 * Shows a grid of room calendar cells and lets the user act on a selection of them. A
 * RoomCalendarTask presenter loads the rooms; onLoadSuccess attaches a CalendarGridAdapter on the
 * first non-empty load and swaps its rooms on later loads. The grid's selection arrives over
 * EventBus into selectedCells, which decides whether the bottom bar shows and how its rent button
 * is labelled. The bar either opens CreateNewOrderActivity after checking for one unit value and
 * consecutive dates, or sends a rent-state request whose reply updates the selected cells in
 * place. A clear-selection event re-fetches one house's cells and merges them by date into
 * roomCalendarList.
 */
package com.galbevan.operator.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.galbevan.operator.R;
import com.galbevan.operator.index.adapter.CalendarGridAdapter;
import com.galbevan.operator.index.bean.YJCalendarBtmButtonEventBus;
import com.galbevan.operator.index.bean.YJCalendarCellInfo;
import com.galbevan.operator.index.bean.YJRefreshCalendarReq;
import com.galbevan.operator.index.bean.YJRefreshCalendarResp;
import com.galbevan.operator.index.bean.YJRoomCalendarInfo;
import com.galbevan.operator.index.bean.YJRoomCalendarReq;
import com.galbevan.operator.index.bean.YJSetRentReq;
import com.galbevan.operator.index.bean.YJSetRentResp;
import com.galbevan.operator.index.request.RoomCalendarTask;
import com.galbevan.operator.index.view.NotRentReasonDialog;
import com.galbevan.operator.index.view.YJExcelView;
import com.galbevan.operator.order.activity.CreateNewOrderActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.eventbus.YJCalendarClearSelectedCellEventBus;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ProgressUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both bottom-bar buttons and as the refresh and load-more
 * listener of refreshLayout.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener {

    private ViewGroup rootView;

    //Summarize:变态布局相关
    private RelativeLayout container;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Also returned by getVaryContainer as the container handed to the base fragment.
     */
    private SmartRefreshLayout refreshLayout;
    private YJExcelView excelView;
    /**
     * Stays null until the first load that returns at least one room; after that the same adapter
     * is kept and only its rooms are replaced.
     */
    private CalendarGridAdapter panelAdapter;
    private LinearLayout bottomLayout;
    private Button newOrderButton;
    private Button rentButton;
    /**
     * Holds the latest list from the presenter; updateCalendar edits its cells in place instead of
     * replacing it.
     */
    private ArrayList<YJRoomCalendarInfo> roomCalendarList;
    /**
     * Set by onRefresh and cleared after a successful reload, an empty load or an error, so only a
     * pull-to-refresh reload scrolls the grid back to the left.
     */
    private boolean refreshing;
    /**
     * Used only around the rent request: shown in onStart and closed by each of the other
     * callbacks.
     */
    private ProgressUtils progressUtils;

    /**
     * Each selected cell maps to an Integer, and submitNewOrder rejects a selection whose values
     * are not all equal. updateSelectedCells replaces this field with the map object carried by
     * each selection event.
     */
    private HashMap<YJCalendarCellInfo, Integer> selectedCells = new HashMap<>();
    /**
     * Created lazily on the first close-rent attempt and then reused, so its reason is cleared
     * after cancel, after validation passes and after a successful request.
     */
    private NotRentReasonDialog closeRentDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Summarize:注册EventBus事件
        EventBus.getDefault().register(this);
        progressUtils = new ProgressUtils(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout attributes are not
        // applied. Both init methods must run before the view is returned, because the load
        // callbacks and event handlers use the fields they set.
        this.rootView = (ViewGroup) inflater.inflate(R.layout.index_fragment_layout, null);
        this.initVaryView();
        this.initContentViews();
        return rootView;
    }

    /**
     * The container stays hidden until onLoadEmpty or onLoadError shows it, and onLoadSuccess
     * hides it again.
     */
    private void initVaryView() {
        this.container = (RelativeLayout) rootView.findViewById(R.id.container);
        this.container.setVisibility(View.GONE);
        this.backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        this.backButton.setVisibility(View.GONE);
        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.titleView.setText(R.string.index_calendar_title);
    }

    /**
     * Both buttons are only looked up here; their click listeners are attached in
     * updateSelectedCells once a selection exists.
     */
    private void initContentViews() {
        excelView = (YJExcelView) rootView.findViewById(R.id.excelView);
        //刷新控件
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_layout);
        newOrderButton = (Button) rootView.findViewById(R.id.btn_new_order);
        rentButton = (Button) rootView.findViewById(R.id.btn_rent);

        excelView.setSelectEnabled(true);
    }

    @Override
    protected ViewGroup getVaryContainer() {
        return this.refreshLayout;
    }

    @Override
    protected String getEmptyText() {
        return this.getString(R.string.index_calendar_no_rooms_tips);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        this.setPresenter(new RoomCalendarTask(new YJRoomCalendarReq()));
    }

    @Override
    public void onLoadSuccess(BaseRequest taskRequest) {
        super.onLoadSuccess(taskRequest);
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        }
        if (this.container != null && this.container.getVisibility() != View.GONE) {
            this.container.setVisibility(View.GONE);
        }
        if (taskRequest != null && (taskRequest instanceof RoomCalendarTask)) {
            RoomCalendarTask request = (RoomCalendarTask) taskRequest;
            if (request != null) {
                this.roomCalendarList = request.getCalendarInfos();
                if (this.roomCalendarList != null && this.roomCalendarList.size() > 0) {
                    if (this.panelAdapter == null) {
                        this.panelAdapter = new CalendarGridAdapter(this.getActivity(), this.roomCalendarList);
                        if (this.excelView != null) {
                            this.excelView.setPanelAdapter(this.panelAdapter);
                        }
                    } else {
                        // 数据变化，调用刷新功能
                        this.panelAdapter.setRooms(this.roomCalendarList);
                        // refreshing is reset only here, so it is cleared on a successful reload
                        // only when excelView exists.
                        if (this.excelView != null) {
                            //家在配置
                            this.excelView.reloadData();
                            //刷新到最左边
                            if (this.refreshing) {
                                this.excelView.scrollToLeft();
                            }
                            this.refreshing = false;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoadEmpty(BaseRequest taskRequest) {
        super.onLoadEmpty(taskRequest);
        this.refreshing = false;
        if (this.container != null) {
            this.container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError(BaseRequest taskRequest, Exception ex) {
        super.onLoadError(taskRequest, ex);
        this.refreshing = false;
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        }
        if (taskRequest != null && taskRequest.isSuccess()) {
            if (this.container != null) {
                this.container.setVisibility(View.GONE);
            }
        } else {
            if (this.container != null) {
                this.container.setVisibility(View.VISIBLE);
            }
        }
        ToastUtils.showToast(this.getActivity(), ex.getLocalizedMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(YJCalendarBtmButtonEventBus event) {
        if (event != null) {
            this.updateSelectedCells(event.getSelectCellMap());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(YJCalendarClearSelectedCellEventBus event) {
        if (event != null && this.excelView != null) {
            this.excelView.clearSelected();
            this.excelView.reloadData();
            //跟新cell数据
            this.refreshCalendar(event.getHouseId(), event.getStartDate(), event.getEndDate());
        }
    }

    /**
     * A null or empty map hides the bar. A non-empty map shows it and re-attaches the listeners.
     * The rent button label then depends on isAllBookable: with cell states {0, 2} it is the
     * could-book text, and with {0, 1} it is the could-not-book text.
     */
    private void updateSelectedCells(HashMap<YJCalendarCellInfo, Integer> cellInfos) {
        if (cellInfos != null) {
            this.selectedCells = cellInfos;
            if (cellInfos.size() > 0) {
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.newOrderButton.setOnClickListener(this);
                this.rentButton.setOnClickListener(this);
                if (this.isAllBookable()) {//可预定
                    this.rentButton.setText(R.string.index_calendar_could_book);
                } else {//关房
                    this.rentButton.setText(R.string.index_calendar_could_not_book);
                }
            } else {
                this.bottomLayout.setVisibility(View.GONE);
            }
        } else {
            this.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.newOrderButton) {//创建新订单
            this.submitNewOrder();
        } else if (v == this.rentButton) {//销售
            this.onRentClick();
        }
    }

    /**
     * Expects at least one selected cell, because get(0) and iterator.next() throw on an empty
     * map; the bar holding this button is shown only for a non-empty map. The unit check runs
     * before the date check, and either failure shows a toast and opens nothing.
     */
    private void submitNewOrder() {
        if (this.selectedCells != null) {
            //跨房间
            boolean crossRoom = false;
            //新订单是否断档
            boolean jumpDate = false;

            // 判断所选单元数
            ArrayList<Integer> selectedList = new ArrayList<>(this.selectedCells.values());
            if (selectedList != null) {
                // Any value that differs from the first marks the selection as crossing units;
                // with values [3, 3, 5] the loop stops at 5.
                Integer firstValue = selectedList.get(0);
                for (Integer temp : selectedList) {
                    //主要考虑跨packageunit
                    if (!firstValue.equals(temp)) {
                        crossRoom = true;
                        break;
                    }
                }
            }

            //判断是否断档
            ArrayList<Long> dateList = new ArrayList<>();
            Set<YJCalendarCellInfo> dateSet = this.selectedCells.keySet();
            for (YJCalendarCellInfo temp : dateSet) {
                if (temp != null) {
                    dateList.add(temp.getDate());
                }
            }
            Collections.sort(dateList);
            for (int i = 0; i < dateList.size(); i++) {
                // Sorted neighbours must be exactly 86,400,000 ms apart. Dates D, D+1 day and D+3
                // days fail at the two-day gap. Two cells on the same date differ by 0 and also
                // count as a gap.
                if ((i + 1 < dateList.size()) && (dateList.get(i + 1) - dateList.get(i) != 24 * 60 * 60 * 1000)) {
                    jumpDate = true;
                    break;
                }
            }

            if (crossRoom) {
                ToastUtils.showToast(this.getActivity(), this.getString(R.string.index_calendar_cross_logeunit));
                return;
            }
            if (jumpDate) {
                ToastUtils.showToast(this.getActivity(), this.getString(R.string.index_calendar_discontinuity));
                return;
            }
            //下单
            Set<Map.Entry<YJCalendarCellInfo, Integer>> entrySet = this.selectedCells.entrySet();
            // Room and house ids come from whichever entry the HashMap iterator yields first,
            // since the map has no defined order.
            Iterator<Map.Entry<YJCalendarCellInfo, Integer>> iterator = entrySet.iterator();
            //取第一个cell
            YJCalendarCellInfo firstCell = iterator.next().getKey();
            Intent intent = new Intent(getActivity(), CreateNewOrderActivity.class);
            if (dateList != null) {
                intent.putExtra("startDate", Collections.min(dateList));
                // The end date is one day past the latest selected date: selecting D and D+1 day
                // sends start D and end D+2 days.
                intent.putExtra("endDate", Collections.max(dateList) + 24 * 60 * 60 * 1000);
            }
            if (firstCell != null) {
                intent.putExtra("roomId", firstCell.getLodgeunitId());
                intent.putExtra("houseId", firstCell.getHouseId());
            }
            startActivity(intent);
        }
    }

    /**
     * When no selected cell has state 1, the request is sent at once with an empty reason.
     * Otherwise the reason dialog opens, and its confirm button calls submitRent(false, reason).
     */
    private void onRentClick() {
        if (this.isAllBookable()) {
            this.submitRent(true, "");
        } else {
            this.showCloseRentDialog();
        }
    }

    /**
     * The listener reads the reason from the field, so it always acts on the single reused dialog
     * instance.
     */
    private void showCloseRentDialog() {
        if (this.closeRentDialog == null) {
            this.closeRentDialog = new NotRentReasonDialog(this.getActivity(), new NotRentReasonDialog.NotRentReasonListener() {
                @Override
                public void onCancel() {
                    IndexFragment.this.closeRentDialog.clearReason();
                    IndexFragment.this.closeRentDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    IndexFragment.this.submitRent(false, IndexFragment.this.closeRentDialog.getReason());
                }
            });
        }
        this.closeRentDialog.show();
    }

    /**
     * Builds one item per selected cell: the bookable path uses rateType 1 with an empty reason,
     * and the closing path uses rateType 2 with the given reason. On the closing path, a failed
     * reason check shows a toast and returns with the dialog still open. The items go out as a
     * JSON array under the key "rate", and a successful reply is passed to updateRentResult.
     */
    private void submitRent(boolean isBookable, String reason) {
        YJSetRentReq request = new YJSetRentReq();
        ArrayList<YJSetRentReq.CalendarItemRentObject> items = new ArrayList<>();
        if (isBookable) {//可预定
            if (this.selectedCells != null) {
                Set<Map.Entry<YJCalendarCellInfo, Integer>> entrySet = this.selectedCells.entrySet();
                for (Map.Entry<YJCalendarCellInfo, Integer> temp : entrySet) {
                    YJCalendarCellInfo cellInfo = temp.getKey();
                    if (cellInfo != null) {
                        // CalendarItemRentObject is an inner class, so each item needs an
                        // enclosing YJSetRentReq, and a new one is created for it.
                        YJSetRentReq.CalendarItemRentObject rentItem = new YJSetRentReq().new CalendarItemRentObject();
                        rentItem.setDate(cellInfo.getDate());
                        rentItem.setHouseId(cellInfo.getHouseId());
                        rentItem.setLodgeunitId(cellInfo.getLodgeunitId());
                        rentItem.setRateType(1);
                        rentItem.setReason("");
                        items.add(rentItem);
                    }
                }
            }
        } else {//关房
            // With "other" unchecked, a chosen reason is required; with "other" checked, its free
            // text must be non-empty instead.
            if (this.closeRentDialog != null && !this.closeRentDialog.isOtherChecked() && TextUtils.isEmpty(reason)) {
                ToastUtils.showToast(this.getActivity(), R.string.index_close_rent_reason_check_tip1);
                return;
            }
            if (this.closeRentDialog != null && this.closeRentDialog.isOtherChecked() && TextUtils.isEmpty(this.closeRentDialog.getOtherReason())) {
                ToastUtils.showToast(this.getActivity(), R.string.index_close_rent_reason_check_tip2);
                return;
            }
            if (this.closeRentDialog != null) {
                this.closeRentDialog.dismiss();
                this.closeRentDialog.clearReason();
            }
            if (this.selectedCells != null) {
                Set<Map.Entry<YJCalendarCellInfo, Integer>> entrySet = this.selectedCells.entrySet();
                for (Map.Entry<YJCalendarCellInfo, Integer> temp : entrySet) {
                    YJCalendarCellInfo cellInfo = temp.getKey();
                    if (cellInfo != null) {
                        YJSetRentReq.CalendarItemRentObject rentItem = new YJSetRentReq().new CalendarItemRentObject();
                        rentItem.setDate(cellInfo.getDate());
                        rentItem.setHouseId(cellInfo.getHouseId());
                        rentItem.setLodgeunitId(cellInfo.getLodgeunitId());
                        rentItem.setRateType(2);
                        rentItem.setReason(reason);
                        items.add(rentItem);
                    }
                }
            }
        }
        Gson gson = new Gson();
        // The TypeToken supplies the full generic list type to Gson, and a serialised list is a
        // JSON array, so getAsJsonArray holds for it.
        JsonArray arrayElement = gson.toJsonTree(items, new TypeToken<List<YJSetRentReq.CalendarItemRentObject>>() {
        }.getType()).getAsJsonArray();
        // list节点
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rate", arrayElement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setList(jsonObject);

        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (IndexFragment.this.closeRentDialog != null) {
                    IndexFragment.this.closeRentDialog.dismiss();
                    IndexFragment.this.closeRentDialog.clearReason();
                }
                if (IndexFragment.this.progressUtils != null) {
                    IndexFragment.this.progressUtils.closeProgress();
                }
                if (result != null) {
                    YJSetRentResp setRentResp = (YJSetRentResp) result;
                    IndexFragment.this.updateRentResult(setRentResp);
                }
            }

            @Override
            public void onEmpty() {
                if (IndexFragment.this.progressUtils != null) {
                    IndexFragment.this.progressUtils.closeProgress();
                }
            }

            @Override
            public void onError(ApiException ex) {
                if (IndexFragment.this.progressUtils != null) {
                    IndexFragment.this.progressUtils.closeProgress();
                }
                ToastUtils.showToast(IndexFragment.this.getActivity(), ex.getLocalizedMessage());
            }

            @Override
            public void onStart() {
                if (IndexFragment.this.progressUtils != null) {
                    IndexFragment.this.progressUtils.showProgress("");
                }
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Only the first calendar in the reply is used. Each selected cell takes the state of every
     * reply cell that equals it under YJCalendarCellInfo.equals, after which the grid selection is
     * cleared and redrawn. A reply with no calendar or no cells leaves everything unchanged.
     */
    private void updateRentResult(YJSetRentResp setRentResp) {
        if (setRentResp != null && setRentResp.getList() != null && setRentResp.getList().size() > 0 && setRentResp.getList().get(0) != null) {
            YJRoomCalendarInfo calendarInfo = setRentResp.getList().get(0);
            ArrayList<YJCalendarCellInfo> tempList = calendarInfo.getStock();
            if (tempList != null && tempList.size() > 0) {
                if (this.selectedCells != null) {
                    Set<Map.Entry<YJCalendarCellInfo, Integer>> entrySet = this.selectedCells.entrySet();
                    for (Map.Entry<YJCalendarCellInfo, Integer> temp : entrySet) {
                        YJCalendarCellInfo oldCellInfo = temp.getKey();
                        Integer value = temp.getValue();
                        if (oldCellInfo != null) {
                            for (int i = 0; i < tempList.size(); i++) {
                                YJCalendarCellInfo cellInfo = tempList.get(i);
                                if (oldCellInfo.equals(cellInfo)) {
                                    //更新state值
                                    oldCellInfo.setState(cellInfo.getState());
                                }
                            }
                        }
                    }
                    //刷新数据
                    this.excelView.clearSelected();
                    this.excelView.reloadData();
                }
            }
        }
    }

    /**
     * Finds the room whose first cell has this houseId and returns if none matches. Each of its
     * cells then takes the order, state, source, tenant and check-in and check-out fields from the
     * reply cell with the same date. If the room holds dates D to D+6 and the reply holds D+2 and
     * D+3, only those two cells change.
     */
    private void updateCalendar(long houseId, YJRefreshCalendarResp data) {
        if (data != null && data.getList() != null && data.getList().size() > 0 && data.getList().get(0) != null) {
            YJRoomCalendarInfo calendarInfo = data.getList().get(0);
            ArrayList<YJCalendarCellInfo> tempList = calendarInfo.getStock();
            if (tempList != null && tempList.size() > 0) {
                if (this.roomCalendarList != null) {
                    //遍历roomCalendarList
                    YJRoomCalendarInfo targetInfo = null;
                    for (int i = 0; i < this.roomCalendarList.size(); i++) {
                        YJRoomCalendarInfo info = this.roomCalendarList.get(i);

                        // 通过 houseId 判断要更新的房间的价历
                        if (info != null && info.getStock() != null && !info.getStock().isEmpty() && info.getStock().get(0) != null
                                && info.getStock().get(0).getHouseId() == houseId) {
                            targetInfo = info;
                            break;
                        }
                    }

                    //根据日期进行赋值更新
                    if (targetInfo == null || targetInfo.getStock() == null) return;

                    for (int j = 0; j < targetInfo.getStock().size(); j++) {
                        YJCalendarCellInfo oldInfo = targetInfo.getStock().get(j);
                        if (oldInfo != null) {
                            //找到对应日期的数据
                            for (int k = 0; k < tempList.size(); k++) {
                                YJCalendarCellInfo newInfo = tempList.get(k);
                                // Cells that have no reply cell on their date keep their old
                                // values.
                                if (oldInfo.getDate() == newInfo.getDate()) {
                                    oldInfo.setOrderId(newInfo.getOrderId());
                                    oldInfo.setState(newInfo.getState());
                                    oldInfo.setSource(newInfo.getSource());
                                    oldInfo.setTenant(newInfo.getTenant());
                                    oldInfo.setCheckInTime(newInfo.getCheckInTime());
                                    oldInfo.setCheckOutTime(newInfo.getCheckOutTime());
                                }
                            }
                        }
                    }
                    //刷新数据
                    this.excelView.clearSelected();
                    this.excelView.reloadData();
                }
            }
        }
    }

    /**
     * Returns false at the first non-null cell whose state is 1. A null or empty map, or one with
     * no state-1 cell, returns true.
     */
    private boolean isAllBookable() {
        if (this.selectedCells != null) {
            Set<Map.Entry<YJCalendarCellInfo, Integer>> entrySet = this.selectedCells.entrySet();
            for (Map.Entry<YJCalendarCellInfo, Integer> temp : entrySet) {
                YJCalendarCellInfo cellInfo = temp.getKey();
                if (cellInfo != null) {
                    int state = cellInfo.getState();
                    if (state == 1) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * houseId is final so the success callback can pass it on to updateCalendar. An empty reply is
     * ignored, an error shows only a toast, and no progress indicator is shown.
     */
    private void refreshCalendar(final long houseId, long startDate, long endDate) {
        YJRefreshCalendarReq request = new YJRefreshCalendarReq();
        request.setHouseId(houseId);
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    YJRefreshCalendarResp data = (YJRefreshCalendarResp) result;
                    IndexFragment.this.updateCalendar(houseId, data);
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.showToast(IndexFragment.this.getActivity(), ex.getLocalizedMessage());
            }

            @Override
            public void onStart() {

            }
        }).setApiName(this.toString()).build().execute();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        this.refreshing = true;
        if (this.getPresenter() != null) {
            this.getPresenter().load();
            refreshlayout.resetNoMoreData();
        }
        // Clears and redraws the grid selection right away, without waiting for the load result.
        if (this.excelView != null) {
            //数据清空
            this.excelView.clearSelected();
            //重新加载数据
            this.excelView.reloadData();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (this.getPresenter() != null && this.getPresenter().hasMore()) {
            this.getPresenter().loadMore();
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

}
