package com.renrevia.app.folk.common.bean;

/**
 * A city that has live cameras (cityList), or the city the user was located in.
 */
public class CityBean {

    private long id;
    private int cityCode;
    private String name;
    private String longitude;
    private String latitude;

    public long getId() {
        return id;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
