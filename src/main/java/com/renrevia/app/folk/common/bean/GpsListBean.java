package com.renrevia.app.folk.common.bean;

import java.util.List;

/**
 * The help requests going on around the user (gpsList).
 */
public class GpsListBean {

    private List<RescueRequestArrBean> rescueRequestArr;

    public List<RescueRequestArrBean> getRescueRequestArr() {
        return rescueRequestArr;
    }

    public static class RescueRequestArrBean {

        private String userIcon;

        public String getUserIcon() {
            return userIcon;
        }
    }
}
