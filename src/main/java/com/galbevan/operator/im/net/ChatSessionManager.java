/*
 * Keeps the chat sessions and messages in IMManager's local database in step with the server and
 * tells registered observers about changes. syncMessages asks for everything after the newest
 * stored tenant message. saveSessions stores only messages not yet present, creates or updates
 * each session with an unread count that stays 0 for the chat marked open, and notifies observers.
 * A refresh broadcast follows every sync outcome. The validater's results come back through
 * saveMessage and the notify methods, and the remaining methods page and count stored data.
 */
package com.galbevan.operator.im.net;

import android.content.Context;
import android.content.Intent;

import com.galbevan.im.bean.VelvoVanChatSession;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.im.dao.VelvoVanMessageDao;
import com.galbevan.im.dao.VelvoVanSessionDao;
import com.galbevan.im.manager.IMManager;
import com.galbevan.operator.im.bean.TalkListResp;
import com.galbevan.operator.im.bean.request.TalkListReq;
import com.galbevan.operator.push.navigation.PushDataHandler;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.core.http.ApiException;
import com.velvovan.core.http.HttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM客户端: 会话和消息保存在 IMManager 的本地库中, 从服务端同步新消息后通知观察者并发出刷新广播
 */
public class ChatSessionManager {

    private static final String TAG = "ChatSessionManager";
    /**
     * 会话和消息每页条数
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    private IMManager imManager;
    /**
     * 正在打开的聊天, 0 为没有; 它的新消息不计未读
     */
    private long currentTalkId;
    /**
     * Copy-on-write lets an observer add or remove itself while a notify loop is running, without
     * a ConcurrentModificationException.
     */
    private List<ChatObserver> observers = new CopyOnWriteArrayList<>();

    public ChatSessionManager(Context context, IMManager imManager) {
        this.context = context;
        this.imManager = imManager;
    }

    private VelvoVanSessionDao getSessionDao() {
        return imManager.getDaoSession().getVelvoVanSessionDao();
    }

    private VelvoVanMessageDao getMessageDao() {
        return imManager.getDaoSession().getVelvoVanMessageDao();
    }

    /**
     * 启动客户端(登录后、长连接收到新消息时): 同步一次
     */
    public void startClient() {
        syncMessages();
    }

    /**
     * 下拉刷新会话: 同步完成后发出 com.galbevan.msg.refresh
     */
    public void refreshSessions() {
        syncMessages();
    }

    /**
     * 停止正在进行的同步
     */
    public void stopRefreshing() {
        // syncMessages names its request with this same TAG through setApiName.
        HttpClient.getInstance().cancelRequests(TAG);
    }

    /**
     * 向服务端拉取会话及本地没有的消息, 存库, 通知观察者; 成功或失败都发出会话刷新广播,
     * 当前聊天之外有新的房客消息时显示聊天通知
     */
    public void syncMessages() {
        TalkListReq req = new TalkListReq();
        // On a first sync with no stored tenant message this sends 0.
        req.setMessageId(getLastReceivedMessageId());
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<TalkListResp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TalkListResp result) {
                List<VelvoVanChatSession> unreadSessions = new ArrayList<>();
                // A null result or list saves nothing, but the refresh broadcast below is still
                // sent.
                if (result != null && result.getList() != null) {
                    unreadSessions = saveSessions(result.getList());
                }
                context.sendBroadcast(new Intent("com.galbevan.msg.refresh"));
                // A notification is shown only when saveSessions found new tenant messages in a
                // chat other than the open one.
                if (unreadSessions.size() > 0) {
                    new PushDataHandler().showChatNotification(context, unreadSessions);
                }
            }

            @Override
            public void onEmpty() {
                context.sendBroadcast(new Intent("com.galbevan.msg.refresh"));
            }

            @Override
            public void onError(ApiException error) {
                LogUtils.debug(TAG, "syncMessages onError " + error.getMessage());
                context.sendBroadcast(new Intent("com.galbevan.msg.refresh"));
            }
        }).setApiName(TAG).build().execute();
    }

    /**
     * 每个会话只保留本地没有的消息, 存库并更新会话, 通知观察者; 返回当前聊天之外有新房客消息的会话
     */
    private List<VelvoVanChatSession> saveSessions(List<VelvoVanChatSession> chatSessions) {
        List<VelvoVanChatSession> unreadSessions = new ArrayList<>();
        for (VelvoVanChatSession chatSession : chatSessions) {
            ArrayList<VelvoVanMessage> newMessages = new ArrayList<>();
            boolean fromTenant = false;
            if (chatSession.getListMessage() != null) {
                for (VelvoVanMessage message : chatSession.getListMessage()) {
                    // Each message gets its session's talk id before storing, so per-talk queries
                    // such as loadMessages find it.
                    message.setTalkId(chatSession.getTalkId());
                    if (insertMessage(message)) {
                        newMessages.add(message);
                        // Only newly stored messages with position 1 mark the session for a
                        // notification. Duplicates skipped by insertMessage never do.
                        if (message.getPosition() == 1) {
                            fromTenant = true;
                        }
                    }
                }
            }
            // The session's list is replaced with only the newly stored messages, which is what
            // observers and the notification receive.
            chatSession.setListMessage(newMessages);
            VelvoVanSession session = getSession(chatSession.getTalkId());
            if (session == null) {
                session = new VelvoVanSession(chatSession);
                getSessionDao().insert(session);
            } else {
                session.updateWithSession(chatSession);
            }
            // For example, with chat 7 open, session 7 gets unread 0 and is never returned, while
            // session 9 takes the server's count and is returned if it gained a tenant message.
            if (chatSession.getTalkId() == currentTalkId) {
                session.setUnreadCount(0);
            } else {
                session.setUnreadCount(chatSession.getUnreadCount());
                if (fromTenant) {
                    unreadSessions.add(chatSession);
                }
            }
            // Both the newly inserted and the existing session end here, so the unread count
            // chosen just above is what gets stored.
            getSessionDao().update(session);
        }
        // Observers are called once after the loop with every returned session, including sessions
        // that got no new messages.
        for (ChatObserver observer : observers) {
            observer.onSessions(chatSessions);
        }
        return unreadSessions;
    }

    /**
     * 存入一条服务端消息; 已有同一 messageId 的消息时不存, 返回 false
     */
    private boolean insertMessage(VelvoVanMessage message) {
        // Duplicates are detected by server messageId. A message with a null messageId is always
        // inserted.
        if (message.getMessageId() != null && getMessageDao().queryBuilder()
                .where(VelvoVanMessageDao.Properties.MessageIdProperty.eq(message.getMessageId()))
                .count() > 0) {
            return false;
        }
        // Clearing the local id makes the database assign a fresh key instead of reusing one
        // carried in the object.
        message.setId(null);
        getMessageDao().insert(message);
        return true;
    }

    /**
     * 本地最新的一条房客消息的ID, 没有为 0
     */
    private long getLastReceivedMessageId() {
        // Picks the highest messageId, not the latest time, among stored tenant messages that have
        // a server id.
        List<VelvoVanMessage> list = getMessageDao().queryBuilder()
                .where(VelvoVanMessageDao.Properties.PositionProperty.eq(1),
                        VelvoVanMessageDao.Properties.MessageIdProperty.isNotNull())
                .orderDesc(VelvoVanMessageDao.Properties.MessageIdProperty)
                .limit(1).list();
        return list.size() > 0 ? list.get(0).getMessageId() : 0L;
    }

    /**
     * 按最后消息时间倒序的第 page 页会话(从1开始)
     */
    public List<VelvoVanSession> getSessions(int page) {
        // Pages start at 1. For example, page 3 skips 40 rows and returns up to 20.
        return getSessionDao().queryBuilder()
                .orderDesc(VelvoVanSessionDao.Properties.TimeStampProperty)
                .offset((page - 1) * PAGE_SIZE).limit(PAGE_SIZE).list();
    }

    public VelvoVanSession getSession(long talkId) {
        List<VelvoVanSession> list = getSessionDao().queryBuilder()
                .where(VelvoVanSessionDao.Properties.TalkIdProperty.eq(talkId))
                .limit(1).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    public void updateSession(VelvoVanSession session) {
        getSessionDao().update(session);
    }

    public void setCurrentTalkId(long talkId) {
        currentTalkId = talkId;
    }

    public void clearUnread(VelvoVanSession session) {
        session.setUnreadCount(0);
        getSessionDao().update(session);
    }

    /**
     * 会话中最新一条有服务端ID的消息的ID, 没有为 0
     */
    public long getLastMessageId(VelvoVanSession session) {
        List<VelvoVanMessage> list = getMessageDao().queryBuilder()
                .where(VelvoVanMessageDao.Properties.TalkIdProperty.eq(session.getTalkId()),
                        VelvoVanMessageDao.Properties.MessageIdProperty.isNotNull())
                .orderDesc(VelvoVanMessageDao.Properties.MessageIdProperty)
                .limit(1).list();
        return list.size() > 0 ? list.get(0).getMessageId() : 0L;
    }

    /**
     * 会话最新的一页消息, 按时间正序
     */
    public List<VelvoVanMessage> loadMessages(long talkId) {
        // Takes the 20 newest messages by time, then by id, and reverses them, so the caller gets
        // them oldest first.
        List<VelvoVanMessage> list = getMessageDao().queryBuilder()
                .where(VelvoVanMessageDao.Properties.TalkIdProperty.eq(talkId))
                .orderDesc(VelvoVanMessageDao.Properties.TimeProperty, VelvoVanMessageDao.Properties.IdProperty)
                .limit(PAGE_SIZE).list();
        Collections.reverse(list);
        return list;
    }

    /**
     * first 之前的一页本地消息, 按时间正序; first 为空时抛出异常
     */
    public List<VelvoVanMessage> loadMoreMessages(VelvoVanMessage first) {
        // Keyset paging selects rows strictly before first in (time, id) order. For example, with
        // first at time 100 and id 50, a row at time 100 with id 49 is included, one at time 100
        // with id 51 is excluded, and any row at time 99 is included. first must have a local id.
        List<VelvoVanMessage> list = getMessageDao().queryBuilder()
                .where(VelvoVanMessageDao.Properties.TalkIdProperty.eq(first.getTalkId()),
                        VelvoVanMessageDao.Properties.TimeProperty.le(first.getTime()))
                .whereOr(VelvoVanMessageDao.Properties.TimeProperty.lt(first.getTime()),
                        VelvoVanMessageDao.Properties.IdProperty.lt(first.getId()))
                .orderDesc(VelvoVanMessageDao.Properties.TimeProperty, VelvoVanMessageDao.Properties.IdProperty)
                .limit(PAGE_SIZE).list();
        Collections.reverse(list);
        return list;
    }

    /**
     * 保存从服务端取回的历史消息, 已有的不重复保存
     */
    public void saveMessages(ArrayList<VelvoVanMessage> messages) {
        for (VelvoVanMessage message : messages) {
            // Goes through insertMessage, so known messageIds are skipped and every inserted
            // message gets a new local id.
            insertMessage(message);
        }
    }

    /**
     * 保存自己发出的消息(新的插入, 已有的更新), 并作为会话的最后一条消息
     */
    public void saveMessage(VelvoVanMessage message) {
        // A message without a local id is inserted, and the DAO writes the new row id back. Saving
        // the same object again therefore updates that row.
        if (message.getId() == null) {
            getMessageDao().insert(message);
        } else {
            getMessageDao().update(message);
        }
        VelvoVanSession session = getSession(message.getTalkId());
        // A message whose talk has no stored session is still saved, but no session is created for
        // it.
        if (session != null) {
            session.updateWithMessage(message);
            getSessionDao().update(session);
        }
    }

    /**
     * 消息发送成功
     */
    public void notifyMessage(VelvoVanMessage message) {
        for (ChatObserver observer : observers) {
            observer.onMessage(message);
        }
    }

    /**
     * 消息发送失败
     */
    public void notifyMessageRevoked(VelvoVanMessage message) {
        for (ChatObserver observer : observers) {
            observer.onMessageRevoked(message);
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        // Loads every session to add up the counts.
        for (VelvoVanSession session : getSessionDao().loadAll()) {
            count += session.getUnreadCount();
        }
        return count;
    }

    public int getUnreadSessionCount() {
        return (int) getSessionDao().queryBuilder()
                .where(VelvoVanSessionDao.Properties.UnreadCountProperty.gt(0)).count();
    }

    public void addObserver(ChatObserver observer) {
        // Adding an observer that is already registered has no effect, so each observer is
        // notified once per event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ChatObserver observer) {
        observers.remove(observer);
    }

    /**
     * 会话与消息变化的观察者
     */
    public interface ChatObserver {
        /**
         * 同步到的会话, 每个会话的 listMessage 只含新存入的消息
         */
        void onSessions(List<VelvoVanChatSession> sessions);

        /**
         * 消息发送失败
         */
        void onMessageRevoked(VelvoVanMessage message);

        /**
         * 消息发送成功
         */
        void onMessage(VelvoVanMessage message);
    }
}
