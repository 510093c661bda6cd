/*
 * Shows the operator's IM conversation list and the operator's online or leave state, all driven
 * by the app-wide "com.galbevan.msg.refresh" broadcast. On every resume the state is fetched from
 * the server: an online state loads page 1 of sessions from the IM client and sends the broadcast,
 * while an offline state shows the empty view. The broadcast receiver is where a fetched page is
 * merged into sessions, the adapter is created or notified, and the content or empty view is
 * chosen. Load-more and the retry button send that broadcast themselves, while pull-to-refresh
 * only asks the IM client to refresh its sessions. The shared page field decides whether the
 * receiver replaces the list (page 1) or appends to it, and tapping the state badge switches the
 * state on the server, which then starts or stops the client's session refreshing.
 */
package com.galbevan.operator.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.activity.ChatActivity;
import com.galbevan.operator.im.activity.HistoryMessageListActivity;
import com.galbevan.operator.im.adapter.ConversationAdapater;
import com.galbevan.operator.im.bean.request.ImUserStateReq;
import com.galbevan.operator.im.bean.request.SetImUserStateReq;
import com.galbevan.operator.im.bean.response.ImUserStateResponse;
import com.galbevan.operator.im.bean.response.SetImUserStateResponse;
import com.galbevan.operator.im.view.CustomBottomSheetMsgDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.PageUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.core.http.ApiException;
import com.velvovan.core.http.ApiRequest.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息页面
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Set in onCreateView; while it is still null the receiver does nothing, so broadcasts that
     * arrive before the view exists are dropped.
     */
    private View rootView;
    private ConversationAdapater adapter;
    private boolean loadingMore = false;
    /**
     * Cleared by loadSessions when a page comes back with fewer than 20 items; onLoadMore then
     * ends paging instead of sending another broadcast.
     */
    private boolean hasMore = true;
    /**
     * Changed only in place, through clear and addAll, with each change then announced to the
     * adapter by notifyDataSetChanged.
     */
    protected List<VelvoVanSession> sessions = new ArrayList<>();
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page passed to getSessions. A value of 1 makes the receiver clear sessions before adding;
     * onRefresh and the online path reset it to 1, and onLoadMore advances it.
     */
    private int page = 1;
    /**
     * Fed to PageUtils.calcNextPageNo; the hasMore check in loadSessions uses the literal 20,
     * which matches this value.
     */
    private int pageSize = 20;
    private LinearLayout stateLayout;
    private ImageView stateIcon;
    private TextView stateText;
    private ImageView historyButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galbevan.msg.refresh");
        // Registered on the host activity rather than the fragment; onDestroy must unregister it
        // on that same activity. Every "com.galbevan.msg.refresh" broadcast (retry button,
        // load-more, going online) lands here.
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_fragment_layout, null);
        historyButton = rootView.findViewById(R.id.iv_history_msg);
        stateLayout = rootView.findViewById(R.id.layout_state);
        stateText = rootView.findViewById(R.id.tv_state);
        stateIcon = rootView.findViewById(R.id.iv_state);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // setOverScrollMode exists from API level 9, so the call is guarded by that version.
        if (Build.VERSION.SDK_INT >= 9) {
             listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        listView.setOnItemClickListener(this);

        // The fragment handles both pull-to-refresh and load-more itself; onClick tells the
        // history button and the state badge apart by view identity.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        historyButton.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status views are overlaid on refreshLayout, the same container getVaryContainer
        // reports, so loading, empty and error views take the list's place while they are shown.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(refreshLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry first shows the loading view, then sends the refresh broadcast;
                        // the receiver reloads the current page and replaces the loading view with
                        // content or the empty view.
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        YJApplication.getInstance2().sendBroadcast(new Intent("com.galbevan.msg.refresh"));
                    }
                })
                .build();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * The state is queried on every resume, so coming back from chat or history refreshes the
     * badge and, when online, the session list.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadImUserState();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. With no IM client the fetched list is
     * empty, so a page-1 broadcast ends with no sessions and the empty view. Both the refresh and
     * the load-more animations are finished on every run, whichever gesture started it.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("0401", "MessageFragment  RefreshUIReceiver  easeConversation  ");
            if (rootView != null) {
                if (page == 1) {
                    sessions.clear();
                }
                List<VelvoVanSession> list = YJApplication.getInstance2().getImNetClient() != null
                        ? loadSessions() : new ArrayList<VelvoVanSession>();
                sessions.addAll(list);

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The first broadcast after the view exists creates the adapter over sessions;
                // later broadcasts only notify it of the in-place changes.
                if (adapter == null) {
                    adapter = new ConversationAdapater(getActivity(), 0, sessions);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // adapter is non-null here, because the branch above creates it when it is
                // missing.
                if (sessions.size() <= 0 && adapter.getCount() <= 0) {
                    Log.d("0401", "MessageFragment RefreshUIReceiver   消息集合=0");
                    varyView.showEmpty();
                } else {
                    Log.d("0401", "MessageFragment RefreshUIReceiver   消息集合》0");
                    varyView.showContent();
                }
            }

        }
    };

    /**
     * Opens ChatActivity for the tapped session, passing its talk id, channel, tenant name,
     * lodge-unit name and image, and sub-title as extras.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //这个是所选中的实例对象
        VelvoVanSession velvoVanSession = adapter.getItem(position);
        Log.i("20180629", " frgment sessions0000 item:" + velvoVanSession.toString());

        if (velvoVanSession != null) {
            String sessionId = velvoVanSession.getChannel();
            String lastMsg = velvoVanSession.getLastMSg();
            String toUserNick = velvoVanSession.getTenantName();
            long talkId = velvoVanSession.getTalkId();
            String lodgeUnitName = velvoVanSession.getLodgeunitName();
            String lodgeunitImage = velvoVanSession.getLodgeunitImage();
            String chatPrvById = velvoVanSession.getTitleSub();
            // The app-wide chat message list is emptied before the chat is started, so
            // ChatActivity begins from an empty shared list.
            YJApplication.getInstance2().getChatMessages().clear();
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("talkId", talkId);
            intent.putExtra("channel", sessionId);
            intent.putExtra("toNick", toUserNick);
            intent.putExtra("lodgeunitName", lodgeUnitName);
            intent.putExtra("lodgeunitImage", lodgeunitImage);
            intent.putExtra("titleSub", chatPrvById);
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 下拉刷新
        loadingMore = false;
        // Resetting to page 1 makes the next receiver run replace the list rather than append;
        // resetNoMoreData re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
        page = 1;
        refreshlayout.resetNoMoreData();
        // Only the IM client is asked to refresh here; sessions itself is not touched by this
        // method.
        if (YJApplication.getInstance2().getImNetClient() != null)
            YJApplication.getInstance2().getImNetClient().refreshSessions();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // 上拉加载更多
        if (sessions == null || !hasMore) {
            // Reached after a short page has cleared hasMore, so the footer switches to its
            // no-more-data state and nothing is fetched.
            refreshlayout.finishLoadMoreWithNoMoreData();
        } else {
            loadingMore = true;
            // The next page number is derived from the count already loaded and pageSize; the
            // broadcast then makes the receiver fetch that page and append it.
            page = PageUtils.calcNextPageNo(sessions.size(), pageSize);
            YJApplication.getInstance2().sendBroadcast(new Intent("com.galbevan.msg.refresh"));
        }
    }

    @Override
    protected ViewGroup getVaryContainer() {
        return refreshLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == historyButton) {
            startActivity(new Intent(getActivity(), HistoryMessageListActivity.class));
        } else if (view == stateLayout) {
            // The sheet offers exactly two entries, online and leave.
            CustomBottomSheetMsgDialog bottomSheetMsgDialog = new CustomBottomSheetMsgDialog(getActivity());
            bottomSheetMsgDialog.addItem(new DialogItem(null, getActivity().getResources().getString(R.string.MessageFragment_custom_bottom_online)));
            bottomSheetMsgDialog.addItem(new DialogItem(null, getActivity().getResources().getString(R.string.MessageFragment_custom_bottom_leave)));
            bottomSheetMsgDialog.setOnItemClickListener(new CustomBottomSheetMsgDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(DialogItem item, int position) {
                    if (item != null) {
                        // The picked entry is recognised by comparing its text with the online
                        // string, and any other entry sends state 0. For example, picking the
                        // online entry calls setImUserState(1, that text).
                        if (getActivity().getResources().getString(R.string.MessageFragment_custom_bottom_online).equals(item.getText())) {
                            setImUserState(1, item.getText());
                        } else {
                            setImUserState(0, item.getText());
                        }
                    }
                }
            });
            bottomSheetMsgDialog.showBottomSheet();
        }
    }

    /**
     * Precondition: getImNetClient() must be non-null. The client is dereferenced directly;
     * updateOnlineState and the receiver check it before calling.
     */
    private List<VelvoVanSession> loadSessions() {
        // Fetches the client's sessions for the current value of page.
        final List<VelvoVanSession> conversationList = YJApplication.getInstance2().getImNetClient().getSessions(page);
        List<VelvoVanSession> result = new ArrayList<>();
        // Locking on the class object serialises this copy across all MessageFragment instances,
        // and the loop walks the CopyOnWriteArrayList snapshot rather than the client's list
        // itself.
        synchronized (MessageFragment.class) {
            CopyOnWriteArrayList<VelvoVanSession> datasCopy = new CopyOnWriteArrayList<>();
            datasCopy.addAll(conversationList);

            if (datasCopy != null) {
                Iterator<VelvoVanSession> iterator = datasCopy.iterator();
                while (iterator.hasNext()) {
                    final VelvoVanSession item = iterator.next();
                    synchronized (result) {
                        result.add(item);
                        Log.i("20180312", "loadAllSession");
                    }
                }

                if (result != null) {
                    // A page shorter than 20 is taken as the last one: 20 items keep hasMore true,
                    // while 15 set it false and stop further load-more. A final page of exactly 20
                    // still allows one more load-more request.
                    if (result.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                } else {
                    hasMore = false;
                }
            }
        }
        Log.i("20180629", " frgment sessions0000 content_1:" + result.toString());
        Log.i("20180312", " frgment sessions0000 size:" + result.size());
        return result;
    }

    /**
     * 获取IM在线状态
     */
    public void loadImUserState() {
        // The result arrives in the callback, which restyles the badge and hands the outcome to
        // updateOnlineState.
        ApiRequest.doGet().setTarget(new ImUserStateReq(), new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    ImUserStateResponse imUserStateResponse = (ImUserStateResponse) o;
                    LogUtils.debug("20180314", "getImUserStateRequest success" + o.toString());

                    if (imUserStateResponse != null) {
                        // Only 0 counts as offline; any other state value shows the online
                        // styling, reveals the history button and loads the sessions.
                        if (imUserStateResponse.getState() == 0) {
                            stateLayout.setBackgroundResource(R.mipmap.im_state_leave_bg);
                            stateIcon.setBackgroundResource(R.mipmap.im_state_leave);
                            stateText.setTextColor(getResources().getColor(R.color.color_5E646B));
                            stateText.setText("离线");
                            historyButton.setVisibility(View.GONE);
                            updateOnlineState(false);
                        } else {
                            stateLayout.setBackgroundResource(R.mipmap.im_state_online_bg);
                            stateIcon.setBackgroundResource(R.mipmap.im_state_online);
                            stateText.setTextColor(getResources().getColor(R.color.white));
                            stateText.setText("在线");
                            historyButton.setVisibility(View.VISIBLE);
                            updateOnlineState(true);
                        }
                    } else {
                        stateLayout.setBackgroundResource(R.mipmap.im_state_leave_bg);
                        stateIcon.setBackgroundResource(R.mipmap.im_state_leave);
                        stateText.setTextColor(getResources().getColor(R.color.color_5E646B));
                        stateText.setText("离线");
                        historyButton.setVisibility(View.GONE);
                        updateOnlineState(false);

                    }
                }
            }

            @Override
            public void onError(ApiException e) {

                // A failed request falls back to the offline styling and the empty view, and the
                // label text is left as it was.
                stateLayout.setBackgroundResource(R.mipmap.im_state_leave_bg);
                stateIcon.setBackgroundResource(R.mipmap.im_state_leave);
                stateText.setTextColor(getResources().getColor(R.color.color_5E646B));
                historyButton.setVisibility(View.GONE);
                updateOnlineState(false);
                LogUtils.debug("20170714", "getImUserStateRequest onFailure" + e.getMessage());

            }

            // An empty response changes nothing, so the badge keeps its previous look.
            @Override
            public void onEmpty() {

            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * 更新在线，关闭状态
     *
     * @param onLine 是否在线
     */
    private void updateOnlineState(boolean onLine) {
        // When online, page is reset to 1 and page 1 is loaded right away, so content or empty can
        // be chosen at once; the broadcast then runs the receiver, which, with page still 1,
        // clears and reloads that same page.
        if (onLine) {
            if (YJApplication.getInstance2().getImNetClient() != null) {
                page = 1;
                List<VelvoVanSession> list = loadSessions();
                sessions.clear();
                sessions.addAll(list);
            }
            Log.d("06141", "conversationList.size()=" + sessions.size());
            // sendBroadcast returns before the receiver runs, so the check below sees sessions as
            // loaded here, not the receiver's reload.
            YJApplication.getInstance2().sendBroadcast(new Intent("com.galbevan.msg.refresh"));

            // 适配器在首次收到刷新广播前尚未创建
            if ((adapter != null && adapter.getCount() > 0) || sessions.size() > 0) {
                varyView.showContent();
            } else {
                varyView.showEmpty();
            }
        } else {
            // The offline case shows the empty view without clearing sessions or the adapter.
            varyView.showEmpty();
        }
    }

    /**
     * 设置IM在线状态
     */
    public void setImUserState(final int state, final String stateString) {
        // state is 1 for online and 0 for leave, as chosen in the bottom sheet in onClick.
        SetImUserStateReq setImUserStateReq = new SetImUserStateReq();
        setImUserStateReq.setState(state);
        ApiRequest.doGet().setTarget(setImUserStateReq, new ApiCallback() {
            @Override
            public void onStart() {
                // A loading indicator covers the request; onSuccess and onError both dismiss it
                // before doing anything else.
                showLoading("");
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                if (o != null) {
                    SetImUserStateResponse setImUserStateResponse = (SetImUserStateResponse) o;
                    LogUtils.debug("20180314", "setImUserStateRequest success" + o.toString());
                    if (setImUserStateResponse != null) {
                        // Only a response whose isState is true changes the UI; otherwise no toast
                        // is shown and the badge stays as it was.
                        if (setImUserStateResponse.isState()) {
                            ToastUtils.showToast(getActivity(), "设置成功");

                            if (state == 1) {
                                historyButton.setVisibility(View.VISIBLE);
                                stateLayout.setBackgroundResource(R.mipmap.im_state_online_bg);
                                stateIcon.setBackgroundResource(R.mipmap.im_state_online);
                                stateText.setTextColor(getResources().getColor(R.color.white));
                                // Going online asks the client to refresh its sessions; the list
                                // itself is not reloaded in this method.
                                if (YJApplication.getInstance2().getImNetClient() != null)
                                    YJApplication.getInstance2().getImNetClient().refreshSessions();
                            } else {
                                historyButton.setVisibility(View.GONE);
                                stateLayout.setBackgroundResource(R.mipmap.im_state_leave_bg);
                                stateIcon.setBackgroundResource(R.mipmap.im_state_leave);
                                stateText.setTextColor(getResources().getColor(R.color.color_5E646B));
                                // Like the online branch, this checks the IM client for null
                                // first.
                                if (YJApplication.getInstance2().getImNetClient() != null)
                                    YJApplication.getInstance2().getImNetClient().stopRefreshing();
                            }
                            // The label takes the text of the chosen dialog entry, so it reads
                            // exactly like the picked item.
                            stateText.setText(stateString);
                        }
                    }

                }
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                // The server's error message is shown to the user unchanged, and the badge keeps
                // its current state.
                ToastUtils.showToast(getActivity(), e.getMessage());
                LogUtils.debug("20170714", "setImUserStateRequest onFailure" + e.getMessage());
            }

            @Override
            public void onEmpty() {
            }
        }).setApiName(this.toString()).build().execute();
    }
}
