/*
 * Request parameters that add an org code, a category, a start and end date and a type to the
 * session id that SessionParam keeps; only type goes through a getter and setter.
 */
package com.renrevia.app.folk.common.net.param.foundation;

import com.renrevia.app.folk.common.net.param.SessionParam;

public class FoundationOrgParam extends SessionParam {

    public String code;
    public long category;

    public String startDate;
    public String endDate;
    private int type;

    public FoundationOrgParam(String sessionId) {
        super(sessionId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
