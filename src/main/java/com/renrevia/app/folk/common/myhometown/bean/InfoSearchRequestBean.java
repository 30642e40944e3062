/*
 * Offset-paged search request carrying a keyword and a list of integer module values.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import com.renrevia.app.folk.common.net.param.OffsetParam;

import java.util.List;

public class InfoSearchRequestBean extends OffsetParam {
    public String keyword;
    public List<Integer> modules;

    /**
     * Session id and offset are handed to OffsetParam.
     */
    public InfoSearchRequestBean(String sessionId, int offset) {
        super(sessionId, offset);
    }
}
