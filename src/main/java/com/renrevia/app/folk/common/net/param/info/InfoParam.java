/*
 * Adds a module id to OffsetParam's session and offset; moduleId stays 0 until setModuleId is
 * called.
 */
package com.renrevia.app.folk.common.net.param.info;

import com.renrevia.app.folk.common.net.param.OffsetParam;

/**
 * A page of one info module's articles.
 */
public class InfoParam extends OffsetParam {

    public long moduleId;

    public InfoParam(String sessionId, int offset) {
        super(sessionId, offset);
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }
}
