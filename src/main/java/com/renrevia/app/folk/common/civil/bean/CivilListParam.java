package com.renrevia.app.folk.common.civil.bean;

import com.renrevia.app.folk.common.net.param.OffsetParam;

/**
 * A page of a civil or psychological module (civil_list).
 */
public class CivilListParam extends OffsetParam {

    public int moduleId;

    public CivilListParam(String sessionId, int offset, int moduleId) {
        super(sessionId, offset);
        this.moduleId = moduleId;
    }
}
