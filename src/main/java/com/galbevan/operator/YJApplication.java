/*
 * Application object that holds the logged-in user's cached state and wires app-wide services.
 * Getters load user info, notification settings and the hotline from stored preferences on first
 * use and keep them in fields, while setters update both the field and storage. onCreate records
 * the singleton, registers for EventBus events, sets up HTTP and environment, and only in the main
 * process continues to the database, push, socket and image loader setup, connecting the socket
 * when a user is logged in. Login events start or tear down the IM client and socket, and push
 * events restart the client or send delivery feedback.
 */
package com.galbevan.operator;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.manager.IMListenerHolder;
import com.galbevan.im.manager.IMManager;
import com.galbevan.operator.im.net.ChatMessageValidater;
import com.galbevan.operator.im.net.ChatSessionManager;
import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.galbevan.operator.mine.setting.NotificationSettings;
import com.galbevan.pushlib.PushRegistrar;
import com.galbevan.pushlib.bean.PushDeviceApi;
import com.galbevan.pushlib.socket.SocketHostFetcher;
import com.galbevan.pushlib.socket.SocketManager;
import com.galbevan.pushlib.stub.PushStub;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smartrefresh.header.yjcustomheader.YouJaRefreshHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.db.DaoManager;
import com.velvovan.common.eventbus.LoginEvent;
import com.velvovan.common.eventbus.PushEvent;
import com.velvovan.common.request.client.EnvironmentManager;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.SpUtils;
import com.velvovan.core.http.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YJApplication extends VelvovanApplication {

    /**
     * Assigned in onCreate; if getInstance2 runs before that, it builds an instance directly with
     * new, and onCreate has not run on that one.
     */
    protected static YJApplication instance2;

    /**
     * Null means "read from storage on next access"; refresh resets it to force that reload.
     */
    private UserInfoResp userInfo;

    private NotificationSettings settingMessage;

    /**
     * 数据库管理
     */
    private DaoManager commonHelper;

    private IMManager imManager;
    /**
     * Built lazily by getImNetClient and set to null by the logout branch of the login event, so
     * the next login builds a fresh one.
     */
    private ChatSessionManager imNetClient;

    private String hotline;

    private ChatMessageValidater messageValidater;

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs each time a layout needs a default header, setting that layout's primary
                // colours to white.
                layout.setPrimaryColorsId(R.color.white, android.R.color.white);
                return new YouJaRefreshHeader(context);
            }
        });
        //设置全局的Footer构造器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setPrimaryColorId(R.color.white).setAccentColorId(R.color.color_B4B9BF)
                        .setSpinnerStyle(SpinnerStyle.Translate).setDrawableMarginRight(6.0F).setTextSizeTitle(11.0F).setDrawableSize(15.0F);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance2 = this;
        // getUserInfo falls back to an empty UserInfoResp, so this line runs even when no user has
        // been stored.
        userId = getUserInfo().getTicket();
        // Registration is what delivers the three @Subscribe methods below; onTerminate undoes it.
        EventBus.getDefault().register(this);
        HttpClient.getInstance().init(this);
        EnvironmentManager.init(this);
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        String mainProcessName = this.getPackageName();
        int myPid = android.os.Process.myPid();
        // 查找当前进程信息，不是主进程时不做后续初始化
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = procInfos.iterator();
        // The entry with this pid is compared. If its name is not the package name, database,
        // push, socket and image-loader setup are skipped. An empty list lets setup proceed.
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.pid == myPid && !mainProcessName.equals(info.processName)) {
                return;
            }
        }
        // Only the main process reaches this point, so database, push, socket and image setup
        // happen once per app rather than in each process.
        commonHelper = DaoManager.getInstance(getApplicationContext());
        PushRegistrar.getInstance().registerPush();
        SocketManager.init();
        initImageLoader(getAppContext());
        if (isLoggedIn()) {
            // Without a stored host address and port the host is fetched first; with both present,
            // a disconnected socket is connected on a new thread so onCreate does not wait on it.
            if (TextUtils.isEmpty(SpUtils.getString4(getAppContext(), "hostAddr")) ||
                    TextUtils.isEmpty(SpUtils.getString4(getAppContext(), "hostPort"))) {
                SocketHostFetcher.getInstance().fetchHost();
            } else if (!SocketManager.isConnected()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SocketManager.connect();
                    }
                }).start();
            }
        }
    }

    public UserInfoResp getUserInfo() {
        if (userInfo == null) {
            // Gson returns null for a null or empty string, which happens when nothing is stored
            // under USER_INFO, so the next check supplies an empty object.
            userInfo = new Gson().fromJson(SpUtils.getString4(this, "USER_INFO"), UserInfoResp.class);
            if (userInfo == null) {
                userInfo = new UserInfoResp();
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfoResp userInfo) {
        this.userInfo = userInfo;
        // The cache and storage are updated together, so a later refresh reloads the same object
        // that was saved here.
        SpUtils.putObject(this, "USER_INFO", userInfo);
    }

    public NotificationSettings getSettingMessage() {
        if (settingMessage == null) {
            // Same load-once pattern as getUserInfo, using the SETTING_MESSAGE key and an empty
            // NotificationSettings as fallback.
            settingMessage = new Gson().fromJson(SpUtils.getString4(this, "SETTING_MESSAGE"), NotificationSettings.class);
            if (settingMessage == null) {
                settingMessage = new NotificationSettings();
            }
        }
        return settingMessage;
    }

    public void setSettingMessage(NotificationSettings settingMessage) {
        this.settingMessage = settingMessage;
        SpUtils.putObject(this, "SETTING_MESSAGE", settingMessage);
    }

    public void setHotline(String num) {
        // Null or empty input is ignored, keeping the current number in memory and storage.
        if (!TextUtils.isEmpty(num)) {
            hotline = num;
            SpUtils.putString(this, "HOTLINE_NUMBER", hotline);
        }
    }

    public String getHotline() {
        if (hotline == null) {
            // First access reads the stored number, defaulting to the mine_page_phone_num string
            // when none is saved; the result is cached, so later stores made outside setHotline
            // are not seen.
            hotline = SpUtils.getString3(this, "HOTLINE_NUMBER", getString(R.string.mine_page_phone_num));
        }
        return hotline;
    }

    /**
     * 丢弃缓存的用户信息, 下次从本地存储重新读取
     */
    public void refresh() {
        userInfo = null;
    }

    public static YJApplication getInstance2() {
        if (instance2 == null) {
            instance2 = new YJApplication();
        }
        return instance2;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before any further class loading, which is why it sits in
        // attachBaseContext rather than onCreate.
        MultiDex.install(base);
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /**
     * 收到推送事件时重启IM客户端
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushStub push) {
        // Checking login first matches the condition under which getImNetClient builds a client,
        // so the call gets an instance whenever this branch runs.
        if (isLoggedIn()) {
            getImNetClient().startClient();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Logged in: start IM, connect the socket off the main thread if needed, set firstRun.
        // Logged out: drop the client, release and drop the IMManager, clear firstRun and close
        // the socket.
        if (isLoggedIn()) {
            getImNetClient().startClient();
            if (!SocketManager.isConnected()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SocketManager.connect();
                    }
                }).start();
                LogUtils.info("03222", "sokcet  ok");
            }
            firstRun = true;
        } else {
            if (imNetClient != null) {
                imNetClient = null;
            }
            if (imManager != null) {
                imManager.release();
                imManager = null;
            }
            firstRun = false;
            SocketManager.close();
            LogUtils.info("03222", "sokcet  not ok!!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushEvent pushEvent) {
        // Reports the push id and its status back through PushDeviceApi.
        PushDeviceApi.getInstance().feedbackPush(pushEvent.getPushId(), pushEvent.getStatus());
    }

    private IMManager getImManager() {
        // Created once per login, keyed by the stored mobile number; while logged out it stays
        // null.
        if (imManager == null && isLoggedIn() && getUserInfo() != null) {
            imManager = IMManager.getInstance(getApplicationContext(), getUserInfo().getMobile());
        }
        return imManager;
    }

    /**
     * IM客户端
     */
    public ChatSessionManager getImNetClient() {
        if (imNetClient == null && isLoggedIn() && getUserInfo() != null) {
            // getImManager is called here, so the first client creation also creates the manager
            // under the same login condition.
            imNetClient = new ChatSessionManager(getApplicationContext(), getImManager());
        }
        return imNetClient;
    }

    /**
     * Messages kept in memory for the app's lifetime; addChatMessages controls where new ones go.
     */
    public List<VelvoVanMessage> chatMessages = new ArrayList<>();

    public List<VelvoVanMessage> getChatMessages() {
        return chatMessages;
    }

    /**
     * 缓存在Application中
     */
    public void addChatMessages(List<VelvoVanMessage> imMessages, boolean perMessageOver) {
        if (perMessageOver) {
            // Example: with [c, d] held, adding [a, b] with perMessageOver true gives [a, b, c,
            // d]; with false it gives [c, d, a, b].
            chatMessages.addAll(0, imMessages);
        } else {
            chatMessages.addAll(imMessages);
        }
    }

    public ChatMessageValidater getMessageValidater() {
        if (messageValidater == null) {
            // Created on first request with this application as its argument and reused
            // afterwards.
            messageValidater = new ChatMessageValidater(this);
        }
        return messageValidater;
    }

    public void setUserType(int userType) {
        SharedPreferences.Editor editor = getDefaultPreferences().edit();
        editor.putInt("user_type", userType);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    public int getUserType() {
        // Returns 2 when no user type has been stored.
        return getDefaultPreferences().getInt("user_type", 2);
    }

    public void setUserRoleType(int userType) {
        SharedPreferences.Editor editor = getDefaultPreferences().edit();
        editor.putInt("user_role_type", userType);
        editor.commit();
    }

    public int getUserRoleType() {
        // Returns 2 when nothing is stored; SplashActivity writes this value from the server
        // response.
        return getDefaultPreferences().getInt("user_role_type", 2);
    }

    /**
     * 初始化图片加载组件
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below normal UI work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator()); // 将保存的时候的URI名称用MD5 加密
        // LIFO loads the most recently requested images first, such as those just scrolled into
        // view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Fetched once when the class is initialised and shared through this public static field.
     */
    public static IMListenerHolder imInstance = IMListenerHolder.getInstance();

}
