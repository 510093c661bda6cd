/*
 * Shows one chat conversation, chosen by the talkId in the launching intent's extras. Before a
 * VelvoVanChatFragment is attached with the same extras, stored messages for that talk are put
 * into the application-wide chat message list. The static current field points at the live
 * instance. onResume marks the talk as current on the IM client. onDestroy clears the shared
 * messages and the current talk only while current still points here. A new intent for the same
 * talk reloads state and replaces the fragment; one for a different talk finishes this screen and
 * starts a fresh one.
 */
package com.galbevan.operator.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.fragment.VelvoVanChatFragment;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.view.BaseActivity;

import java.util.List;

//聊天界面
public class ChatActivity extends BaseActivity implements
        View.OnClickListener {
    //聊天窗体Fragment
    private VelvoVanChatFragment chatFragment;
    /** 其它用户的昵称 */
    private String toNick;
    /** 聊天室ID */
    private long   talkId;
    //渠道号
    private String channel;
    //公寓名称
    private String lodgeunitName;
    //公寓图片地址
    private String lodgeunitImage;
    //副标题
    private String titleSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_chat, false);
        current = this;
        // getExtras() must be non-null here. HistoryMessageListActivity supplies talkId, channel,
        // toNick and the three lodge fields, and a missing talkId reads as 0.
        talkId = getIntent().getExtras().getLong("talkId", 0L);
        channel = getIntent().getExtras().getString("channel");
        toNick = getIntent().getExtras().getString("toNick");

        lodgeunitName = getIntent().getExtras().getString("lodgeunitName");
        lodgeunitImage = getIntent().getExtras().getString("lodgeunitImage");
        titleSub = getIntent().getExtras().getString("titleSub");


        //先从消息持久化集合中取数据
        List<VelvoVanMessage> list = YJApplication.getInstance2().getImNetClient().loadMessages
                (talkId);

        if(list != null && list.size() > 0) {
            //从持久化集合中取数据，不需要发送读音通道
            LogUtils.debug("00623", "chatactivity    onCreate" + YJApplication
                    .getInstance2().getChatMessages().size());
            YJApplication.getInstance2().addChatMessages(list, false);
        }

        chatFragment = new VelvoVanChatFragment();
        // The fragment receives the whole extras bundle, so every key the intent carries reaches
        // it unchanged.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id
                .container, chatFragment).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the IM client has no session for talkId, nothing is updated and the client's
        // current talk id is left as it was.
        VelvoVanSession session = YJApplication.getInstance2().getImNetClient().getSession(talkId);
        if(session != null) {
            YJApplication.getInstance2().getImNetClient().updateSession(session);
            // The current talk id stays set until onDestroy resets it to 0, provided this instance
            // is still current.
            YJApplication.getInstance2().getImNetClient().setCurrentTalkId(session.getTalkId().longValue
                    ());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long newTalkId = intent.getLongExtra("talkId", 0L);

        LogUtils.debug("0428", "chat      onNewIntent");
        //同一聊天室则重新加载，否则关闭后重新打开
        if(talkId == newTalkId) {
            super.onNewIntent(intent);
            setIntent(intent);
            current = this;
            talkId = getIntent().getExtras().getLong("talkId", 0L);
            channel = getIntent().getExtras().getString("channel");
            toNick = getIntent().getExtras().getString("toNick");

            lodgeunitName = getIntent().getExtras().getString("lodgeunitName");
            lodgeunitImage = getIntent().getExtras().getString("lodgeunitImage");
            titleSub = getIntent().getExtras().getString("titleSub");


            //先从消息持久化集合中取数据
            YJApplication.getInstance2().getChatMessages().clear();
            List<VelvoVanMessage> list = YJApplication.getInstance2().getImNetClient()
                    .loadMessages(talkId);

            if(list != null && list.size() > 0) {
                //从持久化集合中取数据，不需要发送读音通道
                LogUtils.debug("00623", "chatactivity    onCreate" + YJApplication
                        .getInstance2().getChatMessages().size());
                YJApplication.getInstance2().addChatMessages(list, false);
            }

            chatFragment = new VelvoVanChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            // replace, not add, keeps a single chat fragment in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id
                    .container, chatFragment).commit();
        } else {
            // The replacement ChatActivity sets current to itself in onCreate. After that, the
            // guard in this instance's onDestroy leaves the new screen's messages and current talk
            // alone.
            ChatActivity.this.finish();
            YJApplication.getInstance2().getChatMessages().clear();
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that current still points at may clear shared state, so a newer chat
        // screen is not emptied by an older one closing.
        if(current == this) {
            current = null;
            YJApplication.getInstance2().getChatMessages().clear();
            YJApplication.getInstance2().getImNetClient().setCurrentTalkId(0L);
        }

        // The session is updated on every destroy, whether or not this instance was current.
        VelvoVanSession session = YJApplication.getInstance2().getImNetClient().getSession(talkId);

        if(session != null) {
            YJApplication.getInstance2().getImNetClient().updateSession(session);
        }
        LogUtils.debug("0617", "内存消息集合被清空了...");

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes on back depends on what
        // handleBack does.
        chatFragment.handleBack();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Set in onCreate and in the same-talk branch of onNewIntent, and cleared only by the instance
     * it refers to.
     */
    public static ChatActivity current;







}
