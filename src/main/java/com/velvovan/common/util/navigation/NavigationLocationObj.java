/*
 * Mutable bean for a navigation destination in which every field has a getter and setter. lat and
 * lng stay 0.0 until set, so an unset point cannot be told apart from coordinates 0,0.
 */
package com.velvovan.common.util.navigation;

/**
 * 导航目的地：名称、地址和百度坐标(bd09ll)
 */
public class NavigationLocationObj {
    private String name;
    private String addres;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddres() {
        return addres;
    }

    public void setAddres(String addres) {
        this.addres = addres;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
