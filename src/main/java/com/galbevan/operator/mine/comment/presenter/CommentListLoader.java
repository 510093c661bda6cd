/*
 * Pages through comments for a CommentListReq, 20 per page: refresh starts again at page 1 and
 * replaces the list, while loadMore works out the next page number from how many items are already
 * held and appends the new page. After each response it compares the list size with the server's
 * total and reports through setHasMore whether another page exists. getItems exposes the
 * accumulated list.
 */
package com.galbevan.operator.mine.comment.presenter;

import com.galbevan.operator.mine.comment.bean.request.CommentListReq;
import com.galbevan.operator.mine.comment.bean.response.CommentListResponse;
import com.galbevan.operator.mine.comment.bean.response.CommentObjItem;
import com.velvovan.common.mvp.base.Presenter;
import com.velvovan.common.util.PageUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 评价列表的分页加载
 */
public class CommentListLoader extends Presenter {
    private int pageSize = 20; // 分页大小
    private int total; // 数据总数量
    private int pageNo = 1;
    private boolean hasMore = true;
    private CommentListReq request;
    private CommentListResponse response;
    private ArrayList<CommentObjItem> items;

    public CommentListLoader(CommentListReq request) {
        this.request = request;
    }

    /**
     * 获取数据
     */
    public ArrayList<CommentObjItem> getItems() {
        return items;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (request != null) {
            pageNo = 1;
            request.setPageNo(pageNo);
            request.setPageSize(pageSize);
            loadPage(); // 加载
        }
    }

    @Override
    public void loadMore() {
        // Ignored while a request is in flight, so two quick pull-ups cannot request the same page
        // twice.
        if (!isLoading()) {
            super.loadMore();
            if (request != null) {
                if (items != null) {
                    // The next page comes from the item count and page size; with no items yet the
                    // previous pageNo is reused.
                    pageNo = PageUtils.calcNextPageNo(items.size(), pageSize);
                }
                request.setPageSize(pageSize);
                request.setPageNo(pageNo);
                loadPage();
            }
        }
    }

    @Override
    public boolean hasData() {
        return items != null && items.size() > 0 ? true : false;
    }

    private void loadPage() {
        if (request != null) {
            sendRequest(request, new ResponseCallback() {
                @Override
                public void onResponse(Object obj) {
                    if (obj != null && obj instanceof CommentListResponse) {
                        response = (CommentListResponse) obj;
                        total = response.getTotal(); // 获取总的数量信息
                        // A load-more response is appended; a load-more response with no list
                        // leaves items as it was.
                        if (isLoadingMore() && response.getList() != null) {
                            if (items == null)
                                items = new ArrayList<CommentObjItem>();
                            items.addAll(Arrays.asList(response.getList()));
                        } else if (!isLoadingMore()) { // 下拉刷新置空items即可
                            // A refresh drops the old list, so items ends up null when the
                            // response carries no list.
                            items = null;
                            pageNo = 1;
                            if (response.getList() != null){
                                items = new ArrayList<CommentObjItem>();
                                items.addAll(Arrays.asList(response.getList()));
                            }
                        }
                        if (items != null) {
                            // Example with total 45 and 20 per page: 20 items, then 40, give true;
                            // 45 gives false.
                            hasMore = items.size() < total;
                        } else {
                            hasMore = false;
                        }
                        // 通知是否有更多数据
                        setHasMore(hasMore);
                    }
                }
            });
        }
    }
}
