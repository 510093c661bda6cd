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

import com.core.varyview.StatusViewBuilder;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.mynotice.adapter.NoticeListAdapter;
import com.galbevan.operator.mine.mynotice.bean.request.NoticeListReq;
import com.galbevan.operator.mine.mynotice.bean.response.NoticeItem;
import com.galbevan.operator.mine.mynotice.pager.NoticeListPager;
import com.scwang.smartrefresh.header.yjcustomheader.YouJaRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.velvovan.common.mvp.presenter.BaseRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.web.WebViewActivity;

import java.util.ArrayList;

/**
 * Shows notices page by page under a list header that holds the title. Tapping an item that has a
 * detail URL opens that URL in WebViewActivity.
 */
public class NoticeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, d {

    private boolean loading = false;

    private NoticeListPager pager;

    private SmartRefreshLayout refreshLayout;  //刷新
    private ListView listView;     //公告列表
    private RelativeLayout titleLayout;   //标题布局
    private TextView titleView;  //标题

    private LayoutInflater inflater5;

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

        // The activity itself is registered here, so the a(h) and b(h) methods below receive this
        // layout's calls.
        refreshLayout.a(this);//刷新监听
        YouJaRefreshHeader header = new YouJaRefreshHeader(this);
        header.setPrimaryColors(0xFFF4F4F4, 0xFFF4F4F4);
        header.setLayoutColors(0xFFF4F4F4);
        refreshLayout.a(header);
        refreshLayout.a(new ClassicsFooter(this).c(R.color.color_F4F4F4).d(R.color.color_B4B9BF).a(SpinnerStyle.Translate).b(6f).a(11f).c(15f));

        //列表头
        View headerView = inflater5.inflate(R.layout.listview_header_item, null);
        titleLayout = headerView.findViewById(R.id.layout_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        titleView = headerView.findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.NoticeListActivity_title));
        // Once a header is added, ListView wraps the adapter and position 0 becomes the header.
        // Row positions therefore no longer match indexes in notices.
        listView.addHeaderView(headerView);

        // The status views wrap refreshLayout. The retry action shows the loading view and asks
        // the pager to start again from page 1.
        varyView = new StatusViewBuilder()
                .setContentView(refreshLayout)
                .setLoadingView(inflater5.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater5.inflate(R.layout.notice_list_empty_view, null))
                .setErrorView(inflater5.inflate(R.layout.default_error_view, null))
                .setRefreshListener(new View.OnClickListener() {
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
        // The item is read through parent.getAdapter() because that wrapper offsets positions for
        // the header. Tapping the header returns null, which the next check ignores.
        NoticeItem noticeItem = (NoticeItem) parent.getAdapter().getItem(postion);
        // Items without a detail URL do nothing when tapped. The adapter hides immediately_view
        // for exactly these items.
        if (noticeItem == null || TextUtils.isEmpty(noticeItem.getNoticeDetailURL())) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", noticeItem.getNoticeDetailURL());
        intent.putExtra("isNoticeDetail", true);
        startActivity(intent);
    }

    @Override
    public void a(h refreshlayout) {
        loading = false;
        if (pager != null) {
            pager.refresh();
            refreshlayout.u();
        } else {
            refreshlayout.w();
        }
    }

    @Override
    public void b(h refreshlayout) {
        if (pager != null && pager.canLoadMore()) {
            loading = true;
            pager.loadMore();
        } else {
            refreshlayout.v();
        }
    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        return refreshLayout;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        NoticeListReq request = new NoticeListReq();
        pager = new NoticeListPager(request);
        setPresenter(pager);
    }

    @Override
    public void onSuccess(BaseRequest request) {
        super.onSuccess(request);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        if (refreshLayout != null) {
            refreshLayout.o();
            refreshLayout.p();
        }

        setTitle((String) null);
        setContainerBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        if (null != request && request instanceof NoticeListPager) {
            pager = (NoticeListPager) request;
            // This is the pager's own list, not a copy. Appended pages reach the adapter without a
            // new assignment. After a first-page load the pager holds a new list, so it has to be
            // passed in again.
            notices = ((NoticeListPager) request).getNotices();
            initVaryView();
        }
    }

    @Override
    public void onError(BaseRequest request, Exception e) {
        super.onError(request, e);
        setTitle(getResources().getString(R.string.NoticeListActivity_title));
        setContainerBackgroundColor(getResources().getColor(R.color.white));
        if (refreshLayout != null) {
            refreshLayout.o();
            refreshLayout.p();
        }
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        ToastUtils.showToast(this, e.getLocalizedMessage());
    }

    @Override
    public void onComplete(BaseRequest request) {
        super.onComplete(request);
        if (refreshLayout != null) {
            refreshLayout.o();
            refreshLayout.p();
        }
        setTitle(getResources().getString(R.string.NoticeListActivity_title));
        setContainerBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * The adapter is created only once. Later results swap in the current list and redraw the
     * rows.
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
