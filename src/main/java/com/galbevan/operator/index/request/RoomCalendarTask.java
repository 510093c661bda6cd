/*
 * Pages through room calendar entries 30 at a time. load() restarts at page 1, and the reply
 * replaces the collected list. loadMore() works out the next page from how many entries are
 * already held, and the reply is appended. After each reply, hasMore is recomputed from the
 * reported total and passed to setHasMore.
 */
package com.galbevan.operator.index.request;

import com.galbevan.operator.index.bean.YJRoomCalendarInfo;
import com.galbevan.operator.index.bean.YJRoomCalendarReq;
import com.galbevan.operator.index.bean.YJRoomCalendarResponse;
import com.velvovan.common.mvp.base.Presenter;
import com.velvovan.common.util.PageUtils;

import java.util.ArrayList;

public class RoomCalendarTask extends Presenter {
    YJRoomCalendarResponse response;
    ArrayList<YJRoomCalendarInfo> calendarInfos;
    /**
     * Sent with every page request and also used to work out the next page number.
     */
    private int pageSize = 30;
    private int pageNo = 1;
    private int total;
    private boolean hasMore = true;
    YJRoomCalendarReq request;

    public RoomCalendarTask(YJRoomCalendarReq request) {
        this.request = request;
    }

    public ArrayList<YJRoomCalendarInfo> getCalendarInfos() {
        return calendarInfos;
    }

    @Override
    public void load() {
        super.load();
        if (request != null) {
            pageNo = 1;
            request.setPageNo(pageNo);
            request.setPageSize(pageSize);
            loadData();
        }
    }

    @Override
    public boolean hasData() {
        // An empty list counts as no data.
        return calendarInfos != null && calendarInfos.size() > 0;
    }

    @Override
    public void loadMore() {
        // Ignored while any load is running, so two pages are never requested at once.
        if (!isLoading()) {
            super.loadMore();
            if (request != null) {
                if (calendarInfos != null) {
                    // PageUtils.calcNextPageNo derives the page number from the count already held
                    // and the page size. With no list yet, pageNo keeps its last value.
                    pageNo = PageUtils.calcNextPageNo(calendarInfos.size(), pageSize);
                }
                request.setPageSize(pageSize);
                request.setPageNo(pageNo);
                loadData();
            }
        }
    }

    private void loadData() {
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object obj) {
                    if (obj != null && obj instanceof YJRoomCalendarResponse) {
                        response = (YJRoomCalendarResponse) obj;
                        total = response.getTotal();
                        // Pages fetched by loadMore are appended to what is already held.
                        if (isLoadingMore() && response.getList() != null) {
                            if (calendarInfos == null)
                                calendarInfos = new ArrayList<>();
                            calendarInfos.addAll(response.getList());
                        } else if (!isLoadingMore()) {
                            // A fresh load drops the old entries. If the reply has no list,
                            // calendarInfos stays null and hasData reports false.
                            calendarInfos = null;
                            pageNo = 1;
                            if (response.getList() != null) {
                                calendarInfos = new ArrayList<>();
                                calendarInfos.addAll(response.getList());
                            }

                        }
                        if (calendarInfos != null) {
                            // For example, with a total of 75, there are 30 entries after page 1
                            // and 60 after page 2, so more remain. After page 3 there are 75, and
                            // hasMore turns false.
                            hasMore = (calendarInfos.size() < total);
                        } else {
                            hasMore = false;
                        }
                        setHasMore(hasMore);
                    }
                }
            });
        }
    }
}
