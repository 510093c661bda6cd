/*
 * Shows the user's notices in a pull-to-refresh list and opens a notice's detail page in a web
 * view when it is tapped. A NoticeListPager, created in initPresenter and set as the presenter,
 * fetches the pages. Its results come back through onLoadSuccess, onLoadError and onLoadEmpty,
 * which stop the header and footer spinners and, on success, bind the pager's list through
 * initVaryView. Pull gestures go to onRefresh and onLoadMore, which restart paging or fetch the
 * next page. A status view over the refresh layout shows the loading, empty and error states, and
 * its retry button refreshes again.
 */
package com.galbevan.operator.mine.mynotice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.mynotice.adapter.NoticeListAdapter;
import com.galbevan.operator.mine.mynotice.bean.request.NoticeListReq;
import com.galbevan.operator.mine.mynotice.bean.response.NoticeItem;
import com.galbevan.operator.mine.mynotice.pager.NoticeListPager;
import com.scwang.smartrefresh.header.yjcustomheader.YouJaRefreshHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.web.WebViewActivity;

import java.util.ArrayList;

public class NoticeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Set false when a refresh starts and true when a further page is requested.
     */
    private boolean loading = false;

    /**
     * Replaced by the request passed to onLoadSuccess when that is a NoticeListPager, so it
     * follows the presenter that last delivered data.
     */
    private NoticeListPager pager;

    private SmartRefreshLayout refreshLayout;  //刷新
    private ListView listView;     //公告列表
    private RelativeLayout titleLayout;   //标题布局
    private TextView titleView;  //标题

    private LayoutInflater inflater5;

    /**
     * The list last taken from the pager on success; it is passed by reference to the adapter.
     */
    private ArrayList<NoticeItem> notices;

    private NoticeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_notice_list, true);

        //得到一个LayoutInfiater对象
        inflater5 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContainerBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        initContainer();
    }

    private void initContainer() {
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        // The activity itself is registered here, so onRefresh and onLoadMore below receive this
        // layout's calls.
        refreshLayout.setOnRefreshLoadMoreListener(this);//刷新监听
        // The header and footer get their own colours, and the footer gets small text and icon
        // sizes and translates with the content while it is pulled.
        YouJaRefreshHeader header = new YouJaRefreshHeader(this);
        header.setPrimaryColors(0xFFF4F4F4, 0xFFF4F4F4);
        header.setLayoutColors(0xFFF4F4F4);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setPrimaryColorId(R.color.color_F4F4F4).setAccentColorId(R.color.color_B4B9BF)
                .setSpinnerStyle(SpinnerStyle.Translate).setDrawableMarginRight(6f).setTextSizeTitle(11f).setDrawableSize(15f));

        //列表头
        View headerView = inflater5.inflate(R.layout.listview_header_item, null);
        titleLayout = headerView.findViewById(R.id.layout_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        titleView = headerView.findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.NoticeListActivity_title));
        listView.addHeaderView(headerView);

        // Builds the status view over the refresh layout; the retry button shows the loading view
        // first and then asks the pager for page one again.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(refreshLayout)
                .setLoadingView(inflater5.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater5.inflate(R.layout.notice_list_empty_view, null))
                .setErrorView(inflater5.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        if (pager != null) {
                            pager.refresh();
                        }
                    }
                }).build();
    }

    @Override
    public void onClick(View view) {

    }

    //点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // After addHeaderView, parent.getAdapter() is the header-wrapping adapter that ListView
        // installs, so positions need no offset and the header row yields null data; the null
        // check therefore ignores header taps, and items without a detail URL are not opened
        // either.
        NoticeItem noticeItem = (NoticeItem) parent.getAdapter().getItem(postion);
        if (noticeItem == null || TextUtils.isEmpty(noticeItem.getNoticeDetailURL())) {
            return;
        }
        // The web page gets the detail URL and a flag that marks it as a notice detail.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", noticeItem.getNoticeDetailURL());
        intent.putExtra("isNoticeDetail", true);
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-to-refresh starts again from page one, so the load-more flag is cleared, and
        // resetNoMoreData lets the footer load again after an earlier end of list. With no pager
        // there is nothing to fetch, so the header is stopped at once.
        loading = false;
        if (pager != null) {
            pager.refresh();
            refreshlayout.resetNoMoreData();
        } else {
            refreshlayout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Further pages are fetched only while the pager reports more; otherwise the footer shows
        // its no-more-data state instead of a spinner.
        if (pager != null && pager.hasMore()) {
            loading = true;
            pager.loadMore();
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        // The loading, empty and error views are placed over the refresh layout.
        return refreshLayout;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // A fresh request and pager are made here and registered as this screen's presenter; the
        // retry and pull handlers then use this same pager.
        NoticeListReq request = new NoticeListReq();
        pager = new NoticeListPager(request);
        setPresenter(pager);
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Success stops both spinners, whichever one started the load, clears the toolbar title
        // because the list header shows it, and uses the grey background.
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        setTitle((String) null);
        setContainerBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        // notices is the pager's own list, so after a load-more it already holds every page loaded
        // so far.
        if (null != request && request instanceof NoticeListPager) {
            pager = (NoticeListPager) request;
            notices = ((NoticeListPager) request).getNotices();
            initVaryView();
        }
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        // On error the toolbar title comes back, the backgrounds turn white, and the exception's
        // message is shown as a toast.
        setTitle(getResources().getString(R.string.NoticeListActivity_title));
        setContainerBackgroundColor(getResources().getColor(R.color.white));
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        ToastUtils.showToast(this, e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        // An empty result shows the title and the white background as an error does, but shows no
        // toast.
        super.onLoadEmpty(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        setTitle(getResources().getString(R.string.NoticeListActivity_title));
        setContainerBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * The first result creates and attaches the adapter; later results hand the new list to the
     * same adapter instead of attaching a new one.
     */
    private void initVaryView() {
        if (adapter == null) {
            adapter = new NoticeListAdapter(this, notices);
            listView.setAdapter(adapter);
        } else {
            adapter.refreshAdapter(this, notices);
        }
    }
}
