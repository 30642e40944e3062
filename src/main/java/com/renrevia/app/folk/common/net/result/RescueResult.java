/*
 * The new request's id sits two levels down, read as getData().getRescueRequest().getId();
 * RescueRequest carries nothing but that id.
 */
package com.renrevia.app.folk.common.net.result;

/**
 * The help request made (rescueAlarm).
 */
public class RescueResult extends BaseResult<RescueResult.RescueData> {

    public static class RescueData {

        private RescueRequest rescueRequest;

        public RescueRequest getRescueRequest() {
            return rescueRequest;
        }
    }

    public static class RescueRequest {

        private long id;

        public long getId() {
            return id;
        }
    }
}
