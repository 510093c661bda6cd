/*
 * Supplies the Alibaba OSS SDK with temporary credentials by posting a signed form to the app
 * server and turning the "data" object of its JSON reply into an OSSFederationToken.
 * getFederationToken puts the device-info JSON from deviceInfoJson and a millisecond timestamp
 * into a key-sorted map. signParams signs that map by joining its values through
 * concatParamValues, hashing them with a salt, and encrypting the hash. The form then goes out
 * with the user id as an unsigned extra field. A failed call, a non-2xx status or a malformed
 * reply makes the method return null instead of a token.
 */
package com.velvovan.common.oss;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.crypto.CryptoUtil;
import com.velvovan.common.request.client.ApiConfig;
import com.velvovan.common.util.DeviceUtils;
import com.velvovan.common.util.DeviceUuidFactory;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.Md5Utils;
import com.velvovan.common.util.NetworkUtils2;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get token from app server.
 * And pass token to aliyun oss client.
 */
public class AliyunTokenProvider extends OSSFederationCredentialProvider {

    /**
     * Both this initializer and the constructor read ApiConfig at construction time, so a base URL
     * changed later is not seen by an existing provider.
     */
    private String tokenUrl = ApiConfig.getBaseUrl() + "image/getAliyunToken";

    public AliyunTokenProvider() {
        tokenUrl = ApiConfig.getBaseUrl() + "image/getAliyunToken";
    }

    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Runs the HTTP call with execute(), so it blocks the calling thread until the server answers
     * or the call fails.
     */
    @Override
    public OSSFederationToken getFederationToken() {
        OSSFederationToken token = null;
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        // A TreeMap keeps keys sorted, so concatParamValues always sees clientInfo before
        // timeStamp; the server-side signature check depends on that order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("clientInfo", deviceInfoJson());
        params.put("timeStamp", System.currentTimeMillis() + "");
        // Only clientInfo and timeStamp go into the signature; ticket is sent alongside but is not
        // part of the signed map.
        FormBody formBody = new FormBody.Builder()
                .add("clientInfo", params.get("clientInfo").toString())
                .add("timeStamp", params.get("timeStamp").toString())
                .add("sign", signParams(params))
                .add("ticket", VelvovanApplication.getInstance().userId)
                .build();
        LogUtils.info("clientInfo", params.get("clientInfo").toString());
        LogUtils.info("timeStamp", params.get("timeStamp").toString());
        Request request = new Request.Builder()
                .url(tokenUrl)
                .post(formBody)
                .build();
        Response response = null;
        String tokenJson;

        LogUtils.info("Token_Req", tokenUrl + "?" + formBody.toString());

        try {
            // A non-2xx status is turned into an IOException so it shares the null-returning
            // failure path with network errors.
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            } else {
                // The body is read fully here, before the finally block closes the response, so
                // closing does not cut the read short.
                tokenJson = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetSTSTokenFail-1", e.toString());
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }

        try {
            // Expects a reply of the form
            // {"data":{"AccessKeyId":..,"AccessKeySecret":..,"SecurityToken":..,"Expiration":..}};
            // a missing object or key throws JSONException and token stays null.
            JSONObject obj = new JSONObject(tokenJson).getJSONObject("data");

            String tempAk = obj.getString("AccessKeyId");
            String tempSk = obj.getString("AccessKeySecret");
            String securityToken = obj.getString("SecurityToken");
            String expiration = obj.getString("Expiration");

            Log.e("STSToken-2", expiration);

            token = new OSSFederationToken(tempAk, tempSk, securityToken, expiration);
        } catch (JSONException e) {
            Log.e("GetSTSTokenFail-2", e.toString());
            e.printStackTrace();
        }

        return token;
    }

    /**
     * Builds one flat JSON string of device, app and location details; optional fields are left
     * out rather than sent empty.
     */
    public static String deviceInfoJson() {
        JSONObject deviceInfo = new JSONObject();

        String uniqId = deviceUuid();
        DisplayMetrics ds = VelvovanApplication.getAppContext().getResources().getDisplayMetrics();
        String screen = String.format("%d*%d", ds.widthPixels, ds.heightPixels);

        String idfa = DeviceUtils.getDeviceId(VelvovanApplication.getAppContext());

        try {
            deviceInfo.put("model", DeviceUtils.getModel());
            if (!TextUtils.isEmpty(idfa)) {
                deviceInfo.put("idfa", idfa);
            }
            deviceInfo.put("os", Build.VERSION.RELEASE);
            deviceInfo.put("screen", screen);
            deviceInfo.put("uniqId", uniqId);
            // networkState is 6 when Wi-Fi is connected, 4 for any other connection, and absent
            // when there is no connection.
            if (NetworkUtils2.isWifiConnected(VelvovanApplication.getAppContext())) {
                deviceInfo.put("networkState", 6);
            } else if (NetworkUtils2.isNetworkConnected()) {
                deviceInfo.put("networkState", 4);
            }
            String ticket = VelvovanApplication.getInstance().loginToken;
            deviceInfo.put("version", VelvovanApplication.getInstance().getAppConfig().getVersionName());
            deviceInfo.put("from", VelvovanApplication.getInstance().getAppConfig().getChannel());
            deviceInfo.put("appIdentifier", VelvovanApplication.getInstance().getAppConfig().getPackageName());
            if (!TextUtils.isEmpty(VelvovanApplication.getInstance().cityName)) {
                deviceInfo.put("cityName", VelvovanApplication.getInstance().cityName);
            }

            String lat = VelvovanApplication.getInstance().latitude;
            String lon = VelvovanApplication.getInstance().longitude;

            // latlng is sent only when both values are non-empty and neither parses to zero. For
            // example, lat "39.9" with lon "0" is omitted. A non-numeric value throws
            // NumberFormatException, which the JSONException handler below does not catch.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                if ((!TextUtils.isEmpty(lat) && Double.valueOf(lat) == 0d)
                        || (!TextUtils.isEmpty(lon) && Double.valueOf(lon) == 0d)) {
                    // 坐标为 0 时不上报
                } else {
                    // Sent as "latitude,longitude" with no spaces, e.g. "39.9,116.4".
                    deviceInfo.put("latlng", VelvovanApplication.getInstance().latitude + "," + VelvovanApplication.getInstance().longitude);
                }
            }
            deviceInfo.put("deviceType", "android");

        } catch (JSONException e) {
            // Fields put before a JSONException stay in the object, so a partial JSON string is
            // still returned.
            e.printStackTrace();
        }

        return deviceInfo.toString();
    }

    /**
     * Returns the string form of the UUID that DeviceUuidFactory produces for the application
     * context.
     */
    private static String deviceUuid() {
        DeviceUuidFactory m = new DeviceUuidFactory(VelvovanApplication.getAppContext());
        return m.getDeviceUuid().toString();
    }

    /**
     * Joins the sorted values, appends a fixed salt, hashes with Md5Utils.md5 and encrypts the
     * hash with CryptoUtil. If encryption throws, the method returns null.
     */
    private String signParams(TreeMap<String, String> params) {
        String signStr = null;
        LogUtils.info("info===", concatParamValues(params));
        String contStr = Md5Utils.md5(concatParamValues(params) + "SIGN_SALT_PLACEHOLDER");
        LogUtils.info("info==md5", contStr);
        // 加密
        try {
            signStr = CryptoUtil.encrypt(contStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signStr;
    }

    /**
     * Concatenates values in key order with no separators; keys are not included. For example,
     * {clientInfo:"A", timeStamp:"5"} gives "A5", and a null map gives "".
     */
    private String concatParamValues(TreeMap<String, String> params) {
        String str;
        if (params == null) {
            str = "";
        } else {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getValue());
                i++;
            }
            str = sb.toString();
        }
        return str;
    }
}
