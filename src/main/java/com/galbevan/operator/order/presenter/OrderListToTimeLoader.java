/*
 * Loads orders filtered by time in pages of twenty and merges them into one list. refresh starts
 * again at page 1, and loadMore derives the next page number from how many items are already held.
 * Both send the same mutable request through loadOrderListToTime. The reply callback appends or
 * replaces according to the base presenter's loading-more state and reports hasMore from the
 * server total.
 */
package com.galbevan.operator.order.presenter;

import com.galbevan.operator.order.bean.request.ReqOrderListToTime;
import com.galbevan.operator.order.bean.response.OrderListItem;
import com.galbevan.operator.order.bean.response.RespOrderListToTime;
import com.velvovan.common.mvp.base.Presenter;
import com.velvovan.common.util.PageUtils;

import java.util.ArrayList;

/**
 *<p>
 *  a. 有数据： 设置 是否有更多 ：是否加载完所有数据
 *  b. 没有数据：设置 是否有更多 false
 */
public class OrderListToTimeLoader extends Presenter{
    /**
     * 每页大小
     */
    private int pageSize = 20;

    /**
     * 加载第几页数据
     */
    private int pageNo = 1;

    /**
     * 是否有更多数据。
     */
    private boolean hasMore = true;

    /**
     * 按时间的订单列表请求
     */
    private ReqOrderListToTime request;

    /**
     * 响应
     */
    private RespOrderListToTime response;

    /**
     * 全部数量
     */
    private int total;

    /**
     * 返回的数据
     */
    private ArrayList<OrderListItem> list;

    public OrderListToTimeLoader(ReqOrderListToTime request) {
        this.request = request;
    }

    public ArrayList<OrderListItem> getList() {
        return list;
    }

    @Override
    public void refresh() {

        super.refresh();

        if (request != null) {
            pageNo = 1;
            request.setPageNo(pageNo);
            request.setPageSize(pageSize);

            loadOrderListToTime();
        }
    }

    @Override
    public void loadMore() {
        // The in-flight check comes before super.loadMore, so a repeated trigger leaves the
        // current load untouched.
        if (isLoading())
            return;

        // 加载更多
        super.loadMore();
        if (request != null) {
            if (list != null) {
                // If the list is still null, pageNo keeps its previous value.
                pageNo = PageUtils.calcNextPageNo(list.size(), pageSize);
            }
            request.setPageSize(pageSize);
            request.setPageNo(pageNo);// 将页面号码给 to next

            loadOrderListToTime();
        }

    }

    @Override
    public boolean hasData() {
        return list != null && list.size() > 0;//只要有数据就返回 true
    }

    /**
     * 加载订单数据
     */
    private void loadOrderListToTime() {
        if (request == null) {
            return;
        }
        sendRequest(request, new ResponseCallback() {

            @Override
            public void onResponse(Object data) {
                if (data != null && (data instanceof RespOrderListToTime)) {
                    response = (RespOrderListToTime) data;
                    total = response.getTotal();
                    // 加载更多时聚合到之前的数据列表中。
                    if (isLoadingMore() && response.getList() != null) {
                        // Only an appended page creates the list here; a null page while loading
                        // more keeps the old list as is.
                        if (list == null)
                            list = new ArrayList<>();
                        list.addAll(response.getList());
                    } else if (!isLoadingMore()) {
                        //不是加载更多 就重新给数据 pageNo 置为 1
                        list = null;
                        // Resetting pageNo here keeps it at 1 after any reply that is not a
                        // load-more.
                        pageNo = 1;
                        if (response.getList() != null) {
                            list = new ArrayList<>();
                            list.addAll(response.getList());
                        }
                    }

                    // With 20 held and a total of 20, 20 < 20 is false, so no more pages are
                    // offered; with a total of 21 one more page is. An empty list with total 0
                    // also gives false.
                    if (list != null) {
                        // 本地条数小于总条数时还有更多
                        hasMore = list.size() < total ? true : false;
                    } else
                        hasMore = false;

                    setHasMore(hasMore);// 设置是否加载更多到ui
                }
            }
        });
    }
}
