/*
 * The constructor sets every field. The coordinates are posted as the caller's strings, and Gson
 * leaves a null one out.
 */
package com.renrevia.app.folk.common.net.param;

/**
 * Asks for help (rescueAlarm) from where the user is.
 */
public class RescuParam extends SessionParam {

    public int type;
    public int groupId;
    public String longitude;
    public String latitude;

    /**
     * sessionId comes third, between groupId and longitude.
     */
    public RescuParam(int type, int groupId, String sessionId, String longitude, String latitude) {
        super(sessionId);
        this.type = type;
        this.groupId = groupId;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
