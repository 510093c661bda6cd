/*
 * Pages through the notice list for the activity, twenty items a page. refresh asks for page one
 * and loadMore for the page after the items already held, both through requestPage. On a response,
 * requestPage replaces the list, or appends to it while loading more. It then records whether more
 * items remain and posts a NoticeRefreshEvent on the default EventBus.
 */
package com.galbevan.operator.mine.mynotice.pager;

import com.galbevan.operator.mine.mynotice.bean.request.NoticeListReq;
import com.galbevan.operator.mine.mynotice.bean.response.NoticeItem;
import com.galbevan.operator.mine.mynotice.bean.response.NoticeListResponse;
import com.galbevan.operator.mine.mynotice.event.NoticeRefreshEvent;
import com.velvovan.common.mvp.base.Presenter;
import com.velvovan.common.util.PageUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class NoticeListPager extends Presenter {

    private NoticeListReq request;

    private NoticeListResponse response;

    /**
     * Holds every page loaded since the last refresh; it is null before the first response, or
     * when a refresh response has no list.
     */
    private ArrayList<NoticeItem> notices;

    private int pageSize = 20;
    private int pageNo = 1;
    /**
     * Total count reported by the latest response, which is compared with the loaded size.
     */
    private int totalCount;

    private boolean hasMore = true;

    public NoticeListPager(NoticeListReq request) {
        super();
        this.request = request;
    }

    public ArrayList<NoticeItem> getNotices() {
        return notices;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (request != null) {
            // A refresh always starts again at page one with the fixed page size.
            pageNo = 1;
            request.setPageNo(pageNo);
            request.setPageSize(pageSize);
            requestPage();
        }
    }

    @Override
    public void loadMore() {
        // Ignored while a request is in flight, so repeated footer triggers do not ask for the
        // same page twice.
        if (!isLoading()) {
            super.loadMore();
            if (request != null) {
                if (notices != null) {
                    // The next page is worked out from how many notices are loaded, rather than by
                    // adding one to pageNo.
                    pageNo = PageUtils.calcNextPageNo(notices.size(), pageSize);
                }
                request.setPageSize(pageSize);
                request.setPageNo(pageNo);
                requestPage();
            }
        }
    }

    @Override
    public boolean hasData() {
        return notices != null && notices.size() > 0;
    }

    private void requestPage() {
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object result) {
                    if (null != result && result instanceof NoticeListResponse) {
                        response = (NoticeListResponse) result;
                        totalCount = response.getTotal();
                        // isLoadingMore tells a load-more response, which is appended to the list,
                        // from a refresh response, which discards the old list.
                        if (isLoadingMore()) {
                            if (response.getList() != null) {
                                notices.addAll(Arrays.asList(response.getList()));
                            }
                        } else {
                            notices = null;
                            pageNo = 1;
                            if (response.getList() != null) {
                                notices = new ArrayList<NoticeItem>();
                                notices.addAll(Arrays.asList(response.getList()));
                            }
                        }
                        if (notices != null) {
                            // Example: 20 of 45 loaded gives true; after two more pages, 45 of 45
                            // gives false.
                            hasMore = notices.size() < totalCount;
                        } else {
                            hasMore = false;
                        }
                        setHasMore(hasMore);
                        //发送公告刷新事件
                        EventBus.getDefault().post(new NoticeRefreshEvent(true));
                    }
                }
            });
        }
    }
}
