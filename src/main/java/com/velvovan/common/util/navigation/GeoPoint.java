/*
 * Immutable latitude/longitude pair set only by the constructor; toString prints both values.
 */
package com.velvovan.common.util.navigation;

/**
 * 经纬度坐标点
 */
public class GeoPoint {
    private double lat;
    private double lng;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "GeoPoint{lat=" + lat + ", lng=" + lng + "}";
    }
}
