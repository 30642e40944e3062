/*
 * Serializable weather snapshot: temperature and description text plus an int icon.
 */
package com.renrevia.app.folk.common.home.bean;

import java.io.Serializable;

public class WeatherData implements Serializable {
    public String temp;
    public String desc;
    public int icon;
}
