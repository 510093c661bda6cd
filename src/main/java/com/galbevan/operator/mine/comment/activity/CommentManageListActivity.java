/*
 * Shows a paged list of comments in a ListView inside a SmartRefreshLayout, with a title header
 * row and loading, empty and error views wrapped around the refresh layout. initPresenter creates
 * a CommentListLoader and registers it as the presenter; onResume, pull-to-refresh and the error
 * view's retry all restart it at page one, and pull-up asks it for the next page while it reports
 * more. Results come back through onLoadSuccess, onLoadError and onLoadEmpty, which stop the
 * refresh indicators and, on success, pass the loader's accumulated item list to the adapter.
 * Tapping a row opens CommentDetailActivity with that comment's order id.
 */
package com.galbevan.operator.mine.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.comment.presenter.CommentListLoader;
import com.galbevan.operator.mine.comment.adapter.CommentManageListAdapter;
import com.galbevan.operator.mine.comment.bean.request.CommentListReq;
import com.galbevan.operator.mine.comment.bean.response.CommentObjItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;

import java.util.ArrayList;

/**
 * 评论管理主页面
 *
 */
public class CommentManageListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {
    private ListView listView;
    private LayoutInflater inflater4;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<CommentObjItem> items;
    private CommentManageListAdapter adapter;
    private CommentListLoader loader;
    /**
     * Set true when pull-up requests a page and false on pull-to-refresh.
     */
    private boolean loading = false;
    /**
     * 获取变形View的渲染
     */
    @Override
    protected ViewGroup getVaryViewContainer() {
        // The loading, empty and error views are built around this same layout in initContainer,
        // so it is null until onCreate has called initContainer.
        return refreshLayout;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The loader sets page number and page size on this request itself before each send.
        CommentListReq request=new CommentListReq();
        loader = new CommentListLoader(request);
        setPresenter(loader);
    }

    /**
     * 显示列表数据
     */
    private void initVaryView() {
        //使用ListView显示适配器
        if (adapter == null) {
            // The adapter is created on the first successful load and only refreshed afterwards,
            // so setAdapter runs once.
            adapter = new CommentManageListAdapter(this, items);
            listView.setAdapter(adapter);
        }
        else {
            adapter.refresh(items);
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setTitleContentView(R.layout.activity_comment_manage_list, true);
        inflater4 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // 初始化界面与变形区域
            initContainer();
    }

    /**
     * 初始化基础内容
     */
    private void initContainer() {
        // These lookups need the layout set by setTitleContentView in onCreate, which runs first.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        // Registers this activity for the onRefresh and onLoadMore callbacks below.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        //加载头布局显示标题文字
        View headerView = inflater4.inflate(R.layout.listview_header_item, null);
        titleText = (TextView) headerView.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.CommentManageListActivity_navigation_list));
        // The header takes position 0 in the ListView, so positions passed to onItemClick are one
        // ahead of the comment list.
        listView.addHeaderView(headerView);

        // Retry shows the loading view first, then restarts the loader from page one.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(refreshLayout)//设置需要包裹的View
                .setLoadingView(inflater4.inflate(R.layout.default_loading_view, null))//设置onLoadingView
                .setEmptyView(inflater4.inflate(R.layout.comment_manage_list_empty_view, null)) //设置onEmptyView
                .setErrorView(inflater4.inflate(R.layout.default_error_view, null)) //设置onErrorView
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //当错误重试的时候回调
                        if (varyView != null) {
                            varyView.showLoading();//设置加载中界面
                        }
                        //重新加载数据
                        if (loader != null) {
                            loader.refresh();
                        }
                    }
                })
                .build();
    }

    /**
     * 页面展示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one every time the page becomes visible, including right after onCreate and
        // on return from the detail page.
        if (loader != null) {
            loader.refresh();
        }
    }

    /**
     * 页面隐藏
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v){
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header added, the ListView's adapter is a header wrapper: it maps positions past
        // the header into the comment list and returns null for the header row, which the check
        // below skips.
        CommentObjItem item = (CommentObjItem) parent.getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, CommentDetailActivity.class);
            intent.putExtra("orderId", item.getOrderId());
            startActivity(intent);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the no-more-data state lets pull-up load again after a full reload.
        loading = false;
        if (loader != null) {
            loader.refresh();
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When the loader reports no further pages, the footer switches to its no-more-data state
        // and no request is sent.
        if (loader != null && loader.hasMore()) {
            loading = true;
            loader.loadMore();
        }
        else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        // One callback serves both refresh and load more, so both indicators are finished here.
        super.onLoadSuccess(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // 接口请求成功、恢复标题
        setTitle((String) null);
        // The presenter comes back as the request; getItems returns the loader's whole accumulated
        // list, not just the last page.
        if (request != null && request instanceof CommentListLoader) {
            this.loader = (CommentListLoader) request;
            this.items = ((CommentListLoader) request).getItems();
            initVaryView();
        }
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        //接口请求错误，恢复标题
        setTitle(getResources().getString(R.string.CommentManageListActivity_navigation_list));
        // Indicators are stopped on error too, so the pull spinner does not keep running; the
        // toast then shows the exception's localized message.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        ToastUtils.showToast(CommentManageListActivity.this, e.getLocalizedMessage());

    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        // Besides stopping the indicators and restoring the title, this override leaves the
        // adapter alone, so rows already shown stay in it.
        super.onLoadEmpty(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        setTitle(getResources().getString(R.string.CommentManageListActivity_navigation_list));
    }
}
