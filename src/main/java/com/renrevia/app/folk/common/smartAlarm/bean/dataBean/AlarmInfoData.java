package com.renrevia.app.folk.common.smartAlarm.bean.dataBean;

/**
 * The alarm made: its id, and how often (s) the position is to be sent while it runs.
 */
public class AlarmInfoData {

    private long policeId;
    private int locPostInterval;

    public long getPoliceId() {
        return policeId;
    }

    public int getLocPostInterval() {
        return locPostInterval;
    }
}
