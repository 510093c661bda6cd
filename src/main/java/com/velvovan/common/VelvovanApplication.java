/*
 * Process-wide application object that keeps a static reference to itself, so any code can reach
 * the app Context, the default SharedPreferences and the shared state. Activities register and
 * unregister themselves on a static stack, which the logout helpers use to close screens. Login
 * state is held in both userId and the stored "LOGIN_STATE" flag. During onCreate a one-shot Baidu
 * location request fills the latitude, longitude and city fields and saves them to preferences.
 */
package com.velvovan.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.velvovan.common.location.LocationHelper;
import com.velvovan.common.util.AppUtils;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.util.TaskExecutor;
import com.velvovan.common.util.ToastUtils;

import java.util.Stack;

public class VelvovanApplication extends Application {

    /**
     * Set in onCreate, so it is null if read before the application has been created.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Assigned in onCreate, so getInstance and getAppContext only work once the application has
     * been created.
     */
    protected static VelvovanApplication instance;
    /**
     * Created lazily by the first pushActivity call, so it stays null until an activity has been
     * pushed.
     */
    private static Stack<Activity> activityStack;
    private AppConfig appConfig;

    /**
     * 获取手机上应用级别的Context
     *
     * @return
     */
    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public static VelvovanApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getDefaultPreferences() {
        return sharedPreferences;
    }

    /**
     * 当前登录用户Id
     */
    public String userId = "";

    public boolean firstRun = true;

    /**
    * 登陆Token
    */
    public String loginToken;

    public String cityName;
    public String latitude;
    public String longitude;

    public long lastSyncTime;
    public long lastRequestTime;
    public long lastUpdateTime;
    public long lastLocateTime;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.initDebug(getApplicationContext());
        LogUtils.init(this);
        // getAppContext depends on instance, which was assigned a few lines above.
        this.appConfig = new AppConfig(getAppContext());
        // Creates the helper before initLocation, which reads the field directly and needs it to
        // be non-null.
        getLocationService();
        initLocation();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // The same activity can be added twice, because add does not check for duplicates.
        activityStack.add(activity);
    }

    /**
     * The most recently pushed activity is on top, and null is returned when the stack is missing
     * or empty.
     */
    public Activity getTopActivity() {
        return activityStack != null && !activityStack.isEmpty() ? activityStack.lastElement() : null;
    }

    /**
     * Both conditions must hold: a non-empty userId and a stored LOGIN_STATE of true, with false
     * as the default.
     */
    public boolean isLoggedIn() {
        if (!TextUtils.isEmpty(userId)) {
           return SpUtils.getBoolean3(this, "LOGIN_STATE", false);
        } else {
            return false;
        }
    }

    /**
     * Does nothing for a null activity or before any activity has been pushed.
     */
    public void popActivity(Activity cuActivity) {
        if (cuActivity != null) {
            if (activityStack != null) {
                activityStack.remove(cuActivity);
            }
        }
    }

    /**
     * Clears the stored login flag, shows the hint, and starts the login screen in a new task,
     * since the application Context is not an activity.
     */
    public void logout(String hint) {
        SpUtils.putBoolean(this, "LOGIN_STATE", false);
        ToastUtils.showToast(this, hint);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The login activity is addressed by its full class name, not by a class reference.
        intent.setComponent(new ComponentName(getPackageName(), "com.galbevan.operator.mine.login.LoginActivity"));
        startActivity(intent);
    }

    /**
     * Clears the login flag and finishes every live activity whose local class name does not
     * contain "LoginActivity". Afterwards the stack holds only the login activity that was found,
     * or a single null entry if there was none.
     */
    public void finishActivitiesExceptLogin() {
        SpUtils.putBoolean(this, "LOGIN_STATE", false);

        Activity loginAct = null;
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                if (activity.getLocalClassName().contains("LoginActivity")) {
                    loginAct = activity;
                } else {
                    activity.finish();
                }
            }
        }
        activityStack.clear();
        activityStack.add(loginAct);
    }

    private LocationHelper locationService;

    /**
     * Lazily creates one LocationHelper and keeps reusing it.
     */
    public LocationHelper getLocationService() {
        if (locationService == null) {
            locationService = new LocationHelper();
        }
        return locationService;
    }

    /**
     * Starts location updates and stops them after the first non-null fix. The coordinates are
     * stored as strings, for example a latitude of 39.9 becomes "39.9".
     */
    public void initLocation() {
        final LocationHelper locationHelper = VelvovanApplication.getInstance().locationService;
        locationHelper.startLocation();
        // The listener is set after startLocation, so delivery depends on LocationHelper not
        // reporting a result before a listener exists.
        locationHelper.setListener(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation bdLocation) {
                if (bdLocation != null) {
                    VelvovanApplication.this.latitude = bdLocation.getLatitude() + "";
                    VelvovanApplication.this.longitude = bdLocation.getLongitude() + "";
                    VelvovanApplication.this.cityName = bdLocation.getCity();
                    LogUtils.info("info-====",bdLocation.toString());
                    LogUtils.info("info-====","latitude="+latitude+",longitude="+longitude+",cityName="+cityName);
                    // The values are persisted so they can be read from preferences as well as
                    // from these fields.
                    SpUtils.putString(getApplicationContext(), "latitude", latitude);
                    SpUtils.putString(getApplicationContext(),  "longitude", longitude);
                    SpUtils.putString(getApplicationContext(), "cityName", cityName);
                    // 拿到一次定位后停止
                    locationHelper.stopLocation();
                }
            }

            // Errors are ignored, so updates keep running until a valid fix arrives.
            @Override
            public void onLocationError() {
            }
        });
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }


    private TaskExecutor settings;

    /**
     * Caches the TaskExecutor singleton on first use.
     */
    public TaskExecutor getSettings() {
        if (settings == null) {
            settings = TaskExecutor.getInstance();
        }
        return settings;
    }
}
