package com.renrevia.app.folk.common.mentality.bean;

import com.renrevia.app.folk.common.net.param.SessionParam;

/**
 * Asks for an expert's profile (consultant) by the expert's id.
 */
public class MentalityPersonInfoRequestBean extends SessionParam {

    public int id;

    public MentalityPersonInfoRequestBean(String sessionId) {
        super(sessionId);
    }
}
