/*
 * Builds a percent-encoded query string from a map and appends it to a URL, using "?" or "&"
 * depending on whether the URL already has a query. Each entry is wrapped in a name/value pair,
 * and names and values are encoded as UTF-8 with URLEncoder. An empty URL is returned unchanged.
 */
package com.velvovan.core.http;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 动态给URL末尾拼接GET参数
 */

public class UrlParamsUtils {
    /**
     * 给URL追加数据
     *
     * @param urlStr     url
     * @param paramsMap 要添加的参数
     */
    public static String appendParams(String urlStr, Map<String, String> paramsMap){
        // toQueryString never returns null; an empty map gives "", so "p" becomes "p?".
        String paramStr = toQueryString( paramsMap);
        if(paramStr==null||TextUtils.isEmpty(urlStr)){
            return urlStr;
        }
        // A "?" at index 0 is treated as absent: "p?x=1" with {k=v} gives "p?x=1&k=v".
        if(urlStr.indexOf("?")>0){
            urlStr += "&"+ paramStr;
        }else{
            urlStr += "?"+ paramStr;
        }
        return urlStr;
    }
    private static String toQueryString(Map<String, String> paramsMap) {
        // Pairs follow the map's iteration order, which for a TreeMap is key order.
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            paramsList.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        StringBuilder result = new StringBuilder();
        for (NameValuePair parameter : paramsList) {
            String encodedName = encodeValue(parameter.getName(), "");
            String value = parameter.getValue();
            // A null value is written as nothing after "=", for example "k=".
            String encodedValue = value != null ? encodeValue(value, "") : "";
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(encodedName);
            result.append("=");
            result.append(encodedValue);
        }
        return result.toString();
    }
    private static String encodeValue(String value, String defaultValue) {
        // Empty text is returned unchanged. Other text is fully encoded, reserved characters
        // included, e.g. "a&b" → "a%26b" and "张三" → "%E5%BC%A0%E4%B8%89".
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return defaultValue;
        }
    }
    /**
     * Holds one name and value; equality compares both, and two null values count as equal.
     */
    private static class NameValuePair implements Serializable, Cloneable {
        private static final long serialVersionUID = -6437800749411518984L;
        private final String name;
        private final String value;
        public NameValuePair(final String name, final String value) {
            super();
            // A null name is rejected here, so a map with a null key fails in toQueryString.
            if (name == null) {
                throw new IllegalArgumentException("Name may not be null");
            }
            this.name = name;
            this.value = value;
        }
        public String getName() {
            return this.name;
        }
        public String getValue() {
            return this.value;
        }
        @Override
        public String toString() {
            if (this.value == null) {
                return this.name;
            } else {
                return this.name + "=" + this.value;
            }
        }
        @Override
        public boolean equals(final Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (object instanceof NameValuePair) {
                NameValuePair that = (NameValuePair) object;
                return this.name.equals(that.name)
                        && (this.value == null ? that.value == null : this.value
                        .equals(that.value));
            } else {
                return false;
            }
        }
        @Override
        public int hashCode() {
            // Combines the name and value hashes with the usual 17/37 scheme; a null part counts
            // as 0.
            int hash = 17;
            hash = hash * 37
                    + (this.name != null ? this.name.hashCode() : 0);
            hash = hash * 37
                    + (this.value != null ? this.value.hashCode() : 0);
            return hash;
        }
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
