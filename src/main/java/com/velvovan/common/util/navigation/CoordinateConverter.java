/*
 * Turns a latitude/longitude pair into another by shifting it, converting to polar form with small
 * sinusoidal corrections, and converting back.
 */
package com.velvovan.common.util.navigation;

/**
 * 坐标系转换
 */

public class CoordinateConverter {
    public static double X_PI = 3.14159265358979324 * 3000.0 / 180.0;
    public static double A_RADIUS = 6378245.0;// 地球长半径
    public static double EE = 0.00669342162296594323;// 地球第一偏心率的平方

    /**
     * 从百度坐标系转换为国测局坐标系(GCJ-02)
     */
    public static GeoPoint transform(double lat, double lon) {
        // Example: lon 116.4065, lat 39.906 give x 116.4, y 39.9 before the polar step; X_PI is
        // about 52.36, so the corrections to z and theta are tiny.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double ggLng = z * Math.cos(theta);
        double ggLat = z * Math.sin(theta);
        // GeoPoint takes latitude first, then longitude.
        return new GeoPoint(ggLat, ggLng);
    }
}
