package com.galbevan.operator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.galbevan.im.bean.VelvoVanChatSession;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.operator.im.MessageFragment;
import com.galbevan.operator.im.net.ChatSessionManager;
import com.galbevan.operator.index.IndexFragment;
import com.galbevan.operator.mine.MineFragment;
import com.galbevan.operator.mine.setting.update.UpdateService;
import com.galbevan.operator.order.OrderFragment;
import com.velvovan.common.eventbus.LogoutEvent;
import com.velvovan.common.eventbus.PushEvent;
import com.velvovan.common.eventbus.PushTabEvent;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.NotifyRadioButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 主页: 首页(0)、消息(1)、订单(2)、我的(3)四个标签, 推送打开时切到对应标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ChatSessionManager.ChatObserver {

    private static final int[] TAB_IDS = {R.id.tab_index, R.id.tab_message, R.id.tab_order, R.id.tab_mine};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        EventBus.getDefault().register(this);
        if (YJApplication.getInstance2().getImNetClient() != null) {
            YJApplication.getInstance2().getImNetClient().addObserver(this);
        }
        // 重建时系统已恢复的标签页直接复用, 不再重复添加
        for (int i = 0; i < TAB_IDS.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        selectTab(0);
        handlePushIntent(getIntent());
        // 启动时检查一次新版本
        Intent update = new Intent(this, UpdateService.class);
        update.putExtra("isCheckVersion", false);
        update.putExtra("isControlTime", true);
        startService(update);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePushIntent(intent);
    }

    /**
     * 推送打开: 上报打开状态, 402 切到订单, 聊天消息切到消息
     */
    private void handlePushIntent(Intent intent) {
        long pushId = intent.getLongExtra("pushId", 0);
        if (intent.getIntExtra("pushType", 0) == 1000 && pushId > 0) {
            EventBus.getDefault().post(new PushEvent(2, pushId));
        }
        if (intent.getIntExtra("type", 0) == 402) {
            selectTab(2);
        } else if (intent.hasExtra("msgId")) {
            selectTab(1);
        }
    }

    private void selectTab(int tab) {
        if (tab < 0 || tab >= TAB_IDS.length) {
            return;
        }
        tabGroup.check(TAB_IDS[tab]);
    }

    /**
     * 标签上的未读红点
     */
    private void setTabDot(int tab, boolean show) {
        ((NotifyRadioButton) findViewById(TAB_IDS[tab])).setShowDot(show);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadDot();
    }

    /**
     * 有未读消息时消息标签显示红点
     */
    private void updateUnreadDot() {
        ChatSessionManager client = YJApplication.getInstance2().getImNetClient();
        setTabDot(1, client != null && client.getUnreadMessageCount() > 0);
    }

    @Override
    public void onSessions(List<VelvoVanChatSession> sessions) {
        updateUnreadDot();
    }

    @Override
    public void onMessageRevoked(VelvoVanMessage message) {
    }

    @Override
    public void onMessage(VelvoVanMessage message) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showFragment(i);
            }
        }
    }

    private void showFragment(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != tab && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            transaction.add(R.id.main_container, fragments[tab], "tab" + tab);
        } else {
            transaction.show(fragments[tab]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case 1:
                return new MessageFragment();
            case 2:
                return new OrderFragment();
            case 3:
                return new MineFragment();
            default:
                return new IndexFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushTabEvent event) {
        selectTab(event.getTab());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (YJApplication.getInstance2().getImNetClient() != null) {
            YJApplication.getInstance2().getImNetClient().removeObserver(this);
        }
        super.onDestroy();
    }
}
