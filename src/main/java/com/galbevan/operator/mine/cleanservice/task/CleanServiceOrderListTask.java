/*
 * Paged presenter for the order list. refresh goes back to page 1, while loadMore works out the
 * next page from the number of items held. Both copy the page size and any date filter into the
 * shared request before sending it. The callback either appends a page or replaces the list, then
 * recomputes hasMore from the server's total.
 */
package com.galbevan.operator.mine.cleanservice.task;

import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderListItemInfo;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderListReq;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderListResp;
import com.velvovan.common.mvp.base.Presenter;
import com.velvovan.common.util.PageUtils;

import java.util.ArrayList;

/**
 * 保洁服务订单列表界面任务
 */

public class CleanServiceOrderListTask extends Presenter {

    /**
     * Sent with every request, and used with the held count to work out the next page.
     */
    private int pageSize = 20;

    private int pageNo = 1;

    private int total;

    /**
     * 0 means no date filter. Only a positive value is copied into the request.
     */
    private long serviceTime;

    private boolean hasMore = true;

    private CleanServiceOrderListReq request;

    private CleanServiceOrderListResp response;

    /**
     * Returned to the activity by reference. A refresh replaces it with a new list, or with null
     * when the reply has no list.
     */
    private ArrayList<CleanServiceOrderListItemInfo> items = new ArrayList<>();

    public CleanServiceOrderListTask(CleanServiceOrderListReq request) {
        this.request = request;
    }

    public ArrayList<CleanServiceOrderListItemInfo> getItems() {
        return items;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (request != null) {
            pageNo = 1;
            request.setPageNo(pageNo);
            request.setPageSize(pageSize);
            if (serviceTime > 0) {
                request.setServiceTime(serviceTime);
            }
            loadItems();
        }
    }

    @Override
    public void loadMore() {
        // Skipped while a load is running, so repeated gestures do not request the same page
        // twice.
        if (!isLoading()) {
            super.loadMore();
            if (request != null) {
                if (items != null) {
                    // The next page is derived from the number of items already held and the page
                    // size, rather than by adding one to pageNo.
                    pageNo = PageUtils.calcNextPageNo(items.size(), pageSize);
                }
                request.setPageSize(pageSize);
                request.setPageNo(pageNo);
                if (serviceTime > 0) {
                    request.setServiceTime(serviceTime);
                }
                loadItems();
            }
        }
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    @Override
    public boolean hasData() {
        return items != null && items.size() > 0;
    }

    private void loadItems() {
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    if (data != null && data instanceof CleanServiceOrderListResp) {
                        response = (CleanServiceOrderListResp) data;
                        total = response.getTotal();
                        // A load-more appends its page. A refresh starts a fresh list and resets
                        // pageNo to 1.
                        if (isLoadingMore() && response.getList() != null) {
                            items.addAll(response.getList());
                        } else if (!isLoadingMore()) {
                            items = null;
                            pageNo = 1;
                            if (response.getList() != null) {
                                items = new ArrayList<>();
                                items.addAll(response.getList());
                            }
                        }
                        if (items != null) {
                            // For example, a total of 45 with 40 held gives true, and 45 held
                            // gives false. A null list always gives false.
                            hasMore = items.size() < total;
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
