/*
 * Carries one alarm request to the server: the session id held by SessionParam, plus the alarm's
 * type and the user's latitude and longitude as strings, which the setters fill after
 * construction.
 */
package com.renrevia.app.folk.common.smartAlarm.bean.param;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * An alarm (AlarmPost): type 0 110, 1 119, 2 120, from where the user is.
 */
public class AlarmPostParam extends SessionParam {

    public int type;
    public String latitude;
    public String longitude;

    public AlarmPostParam(String sessionId) {
        super(sessionId);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
