/*
 * Builds and configures the app's HTTP requests on top of a core request class. A Builder collects
 * a parameter object and a callback, and the constructor reads the request's path, response type,
 * method and format from that object's HttpReqParam annotation. For each request the base class
 * gets the host from ApiConfig, fixed headers, and query parameters. Those parameters are a JSON
 * client-info string, a timestamp, a signature over those two and, when logged in, a ticket. One
 * business error code triggers logout.
 */
package com.velvovan.common.request.client;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.crypto.CryptoUtil;
import com.velvovan.common.util.DeviceUtils;
import com.velvovan.common.util.DeviceUuidFactory;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.Md5Utils;
import com.velvovan.common.util.NetworkUtils2;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe: 请求网络基础类
 */

public class ApiRequest extends com.velvovan.core.http.ApiRequest {

    public ApiRequest(Builder builder) {
        super();
        callback = builder.callback;
        params = builder.target;
        tag = builder.apiName;
        this.shouldCache = builder.enabled;
        // The target's class must carry HttpReqParam; everything about the endpoint comes from it,
        // not from the Builder.
        HttpReqParam method = params.getClass().getAnnotation(HttpReqParam.class);
        this.url = method.name();
        this.responseClass = method.type();
        this.method = method.method();
        this.dataFormat = method.format();
    }

    public ApiRequest() {
        super();
    }

    public static Builder doGet() {
        return new Builder();
    }

    @Override
    protected String getHost() {
        return ApiConfig.getBaseUrl();
    }

    @Override
    protected TreeMap<String, String> getQueryParams() {
        // A TreeMap keeps keys sorted, so clientInfo comes before timeStamp when the map is handed
        // to joinValues for signing.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("clientInfo", doPost());
        params.put("timeStamp", System.currentTimeMillis() + "");
        // The signature is computed before sign and ticket are added, so it covers only clientInfo
        // and timeStamp. The ticket is the application's userId and is skipped when empty.
        String sign = signParams(params);
        params.put("sign", sign);
        String ticket = VelvovanApplication.getInstance().userId;
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        return params;
    }

    @Override
    protected TreeMap<String, String> getHeaders() {
        // The same headers go with every request, declaring a form-encoded body and accepting gzip
        // or deflate.
        TreeMap<String, String> headers = new TreeMap();
        headers.put("Connection", "Keep-Alive");
        headers.put("Charset", "UTF-8");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept-Language", "zh,zh-cn");
        headers.put("Accept-Encoding", "gzip,deflate");
        return headers;
    }

    @Override
    protected void onBusinessError(String msg, int code) {
        // Code 2600 logs the user out and passes on the server message; every other code is
        // ignored here.
        switch (code) {
            case 2600:
                VelvovanApplication.getInstance().logout(msg);
                break;
            default:
                break;
        }
    }

    /**
     * T is the callback's result type. The setters return the raw Builder so calls can chain, and
     * build hands the builder to the ApiRequest constructor.
     */
    public static class Builder<T> {

        private String apiName;

        private boolean enabled;

        private Object target;

        private ApiRequest.ApiCallback<T> callback;

        public Builder setTarget(Object target, ApiRequest.ApiCallback<T> callback) {
            this.target = target;
            this.callback = callback;
            return this;
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }

    }

    /**
     * Returns the JSON client-info string that getQueryParams puts under clientInfo. It describes
     * the device, OS, screen, network, app version, channel and package, plus city and location
     * when known.
     */
    public static String doPost() {
        JSONObject jsonObject = new JSONObject();
        String deviceId = getDeviceUuid();
        DisplayMetrics dm = VelvovanApplication.getAppContext().getResources().getDisplayMetrics();
        // Screen is written as width*height in pixels, for example 1080*1920.
        String screen = String.format("%d*%d", dm.widthPixels, dm.heightPixels);
        String idfa = DeviceUtils.getDeviceId(VelvovanApplication.getAppContext());
        try {
            jsonObject.put("model", DeviceUtils.getModel());
            if (!TextUtils.isEmpty(idfa)) {
                jsonObject.put("idfa", idfa);
            }
            jsonObject.put("os", Build.VERSION.RELEASE);
            jsonObject.put("screen", screen);
            jsonObject.put("uniqId", deviceId);
            // The mobile network check runs only when isWifiConnected is false. If both are false,
            // networkState is left out.
            if (NetworkUtils2.isWifiConnected(VelvovanApplication.getAppContext())) {
                jsonObject.put("networkState", 6);
            } else if (NetworkUtils2.isNetworkConnected()) {
                jsonObject.put("networkState", 4);
            }
            String token = VelvovanApplication.getInstance().loginToken;
            jsonObject.put("version", VelvovanApplication.getInstance().getAppConfig().getVersionName());
            jsonObject.put("from", VelvovanApplication.getInstance().getAppConfig().getChannel());
            jsonObject.put("appIdentifier", VelvovanApplication.getInstance().getAppConfig().getPackageName());
            //加上cityName
            if (!TextUtils.isEmpty(VelvovanApplication.getInstance().cityName)) {
                jsonObject.put("cityName", VelvovanApplication.getInstance().cityName);
            }

            String latitude = VelvovanApplication.getInstance().latitude;
            String longitude = VelvovanApplication.getInstance().longitude;
            // latlng is added only when both strings are non-empty and neither parses to zero.
            // "31.2" and "121.5" give "31.2,121.5", while "0" for either drops the key.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                if ((TextUtils.isEmpty(latitude) || Double.valueOf(latitude) != 0)
                        && (TextUtils.isEmpty(longitude) || Double.valueOf(longitude) != 0)) {
                    jsonObject.put("latlng", VelvovanApplication.getInstance().latitude + "," + VelvovanApplication.getInstance().longitude);
                }
            }


            jsonObject.put("deviceType", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static String getDeviceUuid() {
        // A new factory is made on each call, and the UUID is returned in its string form.
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(VelvovanApplication.getAppContext());
        return deviceUuidFactory.getDeviceUuid().toString();
    }

    /**
     * The joined values plus a fixed suffix are MD5-hashed, and the hash is passed through
     * CryptoUtil.encrypt. If encryption throws, null is returned and stored as sign.
     */
    private String signParams(TreeMap<String, String> params) {
        String sign = null;
        String sortValues = joinValues(params);
        LogUtils.info("info===", sortValues);
        String md5 = Md5Utils.md5(sortValues + "YOUR_SIGN_SALT");
        LogUtils.info("info==md5", md5);
        try {
            sign = CryptoUtil.encrypt(md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

}
