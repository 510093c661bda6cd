/*
 * The session list grows one page at a time: pageNum picks the page, and initContainer asks the IM
 * client for it and sets hasMore from its size. refreshReceiver rebuilds the list from scratch
 * when pageNum is 1 and appends to it otherwise. It then notifies the adapter and switches the
 * status view between empty and content. Pull-to-refresh only resets pageNum to 1 and calls
 * refreshSessions on the IM client. Tapping a session clears the shared chat messages and opens
 * ChatActivity with that session's talk and lodge details as extras.
 */
package com.galbevan.operator.im.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.MessageFragment;
import com.galbevan.operator.im.adapter.ConversationAdapater;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.util.PageUtils;
import com.velvovan.common.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paged list of IM sessions. Retry, load-more and item clicks all reload it through the
 * "com.galbevan.msg.refresh" broadcast handled by refreshReceiver.
 */
public class HistoryMessageListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Inflates the header and the three status views built in initVaryView.
     */
    private LayoutInflater inflater2;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private ConversationAdapater adapter;


    private boolean loading = false;
    /**
     * initContainer recomputes this after each page; onLoadMore reads it to decide between
     * fetching and showing the no-more-data footer.
     */
    private boolean hasMore = true;  //是否可加载更多



    /**
     * This is the adapter's data. The receiver clears or appends it and then calls
     * notifyDataSetChanged.
     */
    protected List<VelvoVanSession> sessions = new ArrayList<>();//会话集合
    /**
     * Pages count from 1. A value of 1 makes the receiver clear the list before adding.
     */
    private int pageNum = 1;
    private int pageSize = 20;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_history_msg_list, true);
        inflater2 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        initVaryView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galbevan.msg.refresh");
        // The receiver is registered here and unregistered in onDestroy, so reload broadcasts
        // reach it only while this screen exists.
        registerReceiver(refreshReceiver, intentFilter);
    }

    private void initVaryView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);//刷新

        //添加头部
        View headerView = inflater2.inflate(R.layout.listview_header_item, null);
        titleText = (TextView) headerView.findViewById(R.id
                .tv_title);
        titleText.setText(getResources().getString(R.string
                .HistoryMessageListActivity_title));
        // The header is added before setAdapter, so ListView wraps the adapter and list positions
        // include the header at position 0.
        listView.addHeaderView(headerView);



        // The status views are laid over refreshLayout, which getVaryViewContainer also returns.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(refreshLayout)
                .setLoadingView(inflater2.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater2.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater2.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(varyView != null) {
                            varyView.showLoading();
                        }
                        // The broadcast goes through the application context and comes back to
                        // refreshReceiver, which reloads the page given by the current pageNum.
                        YJApplication.getInstance2().sendBroadcast(new Intent(
                                "com.galbevan.msg.refresh"));
                    }
                }).build();



        //获取availableSessions
        if(YJApplication.getInstance2().getImNetClient() != null) {
            // pageNum is still 1 at this point, so the first page is fetched synchronously before
            // the adapter exists.
            List<VelvoVanSession> conversations = initContainer();
            sessions.addAll(conversations);


        }

        Log.d("06141", "HistoryMessageListActivity conversationList.size()=" +
                sessions.size());

        adapter = new ConversationAdapater(HistoryMessageListActivity
                .this, 0, sessions);
        listView.setAdapter(adapter);

        //当前消息集合列表为空
        if(adapter.getCount() <= 0 && sessions.size() <= 0) {
            varyView.showEmpty();
        } else {
            varyView.showContent();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != refreshReceiver) {
            unregisterReceiver(refreshReceiver);
        }
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("0401", "HistoryMessageListActivity  RefreshUIReceiver  " +
                    "easeConversation  ");

            // With 1, the receiver works as a full reload. With a larger value, the page
            // onLoadMore computed is appended after the sessions already shown.
            if(pageNum == 1) {
                sessions.clear();
            }
            if(YJApplication.getInstance2().getImNetClient() != null) {
                sessions.addAll(initContainer());
            }
            if(refreshLayout != null) {
                // Both finish calls are made because the same receiver ends both a refresh and a
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            // The adapter normally exists already from initVaryView; this branch covers a
            // broadcast that arrives without one.
            if(adapter == null) {
                adapter = new ConversationAdapater(HistoryMessageListActivity
                        .this, 0, sessions);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            if(sessions.size() <= 0 && adapter.getCount() <= 0) {
                Log.d("0401", "HistoryMessageListActivity RefreshUIReceiver   消息集合=0");
                varyView.showEmpty();
            } else {
                Log.d("0401", "HistoryMessageListActivity RefreshUIReceiver   消息集合》0");
                varyView.showContent();
            }

        }
    };





    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header added, getAdapter() returns ListView's wrapping adapter, whose getItem for
        // the header position returns the null data passed to addHeaderView. The null check below
        // skips that case.
        VelvoVanSession conversation = (VelvoVanSession) parent.getAdapter().getItem(position);
        //访问聊天界面
        if(conversation != null) {
            String channel = conversation.getChannel();
            String latestMessage = conversation.getLastMSg();
            String tenantName = conversation.getTenantName();
            long talkId = conversation.getTalkId();
            //公寓名称
            String lodgeunitName = conversation.getLodgeunitName();
            //公寓照片地址
            String lodgeunitImage = conversation.getLodgeunitImage();
            //副标题
            String titleSub = conversation.getTitleSub();
            //清空内存消息列表
            YJApplication.getInstance2().getChatMessages().clear();

            Intent intent = new Intent(HistoryMessageListActivity.this, ChatActivity
                    .class);
            intent.putExtra("talkId", talkId);
            intent.putExtra("channel", channel);
            intent.putExtra("toNick", tenantName);

            //添加公寓相关信息
            intent.putExtra("lodgeunitName", lodgeunitName);
            intent.putExtra("lodgeunitImage", lodgeunitImage);
            intent.putExtra("titleSub", titleSub);
            startActivity(intent);

            // This reload runs with the current pageNum, so it clears the list only when pageNum
            // is 1.
            YJApplication.getInstance2().sendBroadcast(new Intent(
                    "com.galbevan.msg.refresh"));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Nothing is reloaded directly here. Because pageNum is now 1, the next refreshReceiver
        // run clears the list and loads the first page.
        loading = false;
        pageNum = 1;
        refreshlayout.resetNoMoreData();
        if(YJApplication.getInstance2().getImNetClient() != null) {
            YJApplication.getInstance2().getImNetClient().refreshSessions();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

        // Once the last page came back short, hasMore is false, and the footer switches to
        // no-more-data without a request.
        if(sessions != null && hasMore) {
            loading = true;
            // The next page number is derived from how many sessions are already loaded and the
            // page size of 20.
            pageNum = PageUtils.calcNextPageNo(sessions.size(), pageSize);
            YJApplication.getInstance2().sendBroadcast(new Intent(
                    "com.galbevan.msg.refresh"));
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        return refreshLayout;
    }

    /**
     * 消息集合
     */
    private List<VelvoVanSession> initContainer() {
        // Fetches only the page given by pageNum, not the whole history.
        List<VelvoVanSession> sessions1 = YJApplication.getInstance2().getImNetClient()
                .getSessions(pageNum);

        List<VelvoVanSession> sessions = new ArrayList<>();
        // The lock is MessageFragment.class, so this copy cannot overlap with any code that
        // synchronizes on that same class. The page is copied into a snapshot list first.
        synchronized(MessageFragment.class) {
            CopyOnWriteArrayList<VelvoVanSession> allSessions = new CopyOnWriteArrayList<>();
            allSessions.addAll(sessions1);
            if(allSessions != null) {
                for(VelvoVanSession session : allSessions) {
                    synchronized(sessions) {
                        sessions.add(session);
                        Log.i("20180312", "HistoryMessageListActivity loadAllSession");
                    }
                }

                if(sessions!= null){
                    // 20 equals pageSize. For example, a page of 13 sets hasMore false; a page of
                    // exactly 20 leaves it true, and the next load-more then gets fewer than 20
                    // (possibly none) and sets it false.
                    if (sessions.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                }else{
                    hasMore = false;
                }

            }
        }

        Log.i("20180312", " HistoryMessageListActivity sessions size:" + sessions
                .size());

        return sessions;
    }











}
