/*
 * Gets the device location through the Baidu location SDK and hands the result to a single
 * callback. startLocation creates the client on first use, registers this object as its listener,
 * applies high-accuracy options with address lookup and bd09ll coordinates, then starts it.
 * Results arrive in onReceiveLocation. stopLocation stops and unregisters the client and drops
 * both the client and the callback.
 */
package com.velvovan.common.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velvovan.common.VelvovanApplication;

/**
 * 定位
 */
public class LocationHelper extends BDAbstractLocationListener {
    private LocationClient client;
    private LocationCallback listener;

    public void setListener(LocationCallback listener){
        this.listener = listener;
    }

    /**
     * Set the callback before calling this, because results that arrive with no callback are
     * dropped.
     */
    public void startLocation(){
        if (client == null){
            client = new LocationClient(VelvovanApplication.getAppContext());
        }
        client.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度,默认值gcj02
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间
        option.setScanSpan(0);
        // 设置是否使用gps
        option.setOpenGps(true);
        // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // 设置定位规则.默认当程序终止时定位结束.
        option.setIgnoreKillProcess(false);
        // 设置是否收集Crash信息,默认收集
        option.SetIgnoreCacheException(false);
        // 设置WIFI有效缓存时间.默认不缓存
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        // 设置是否需要过滤gps仿真结果. 默认需要
        option.setEnableSimulateGps(false);
        client.setLocOption(option);
        //开启定位
        client.start();
    }

    /**
     * The callback is cleared here too, so setListener must be called again before a later
     * startLocation.
     */
    public void stopLocation(){
        if (client != null){
            //移除定位监听与中止客户端
            client.stop();
            client.unRegisterLocationListener(this);
        }

        client = null;
        listener = null;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null location is reported as an error, and in either case nothing happens when no
        // callback is set.
        if (bdLocation == null){
            if (listener != null){
                listener.onLocationError();
            }
        }else{
            if (listener != null){
                listener.onLocationReceived(bdLocation);
            }
        }
    }

    public interface LocationCallback {
        void onLocationReceived(BDLocation location);
        void onLocationError();
    }
}
