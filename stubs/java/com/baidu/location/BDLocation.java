/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a device service that is not served):
 * a position as loc.LocationService hands it on, from Android's own LocationManager.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The street address; null, as this stand-in looks up no addresses. */
    public Address getAddress() {
        return null;
    }

    /** Baidu's city code; null, as this stand-in looks up no addresses. */
    public String getCityCode() {
        return null;
    }
}
