/*
 * Paged news-list query: session id and offset, plus a module id and an optional search keyword.
 */
package com.renrevia.app.folk.common.news.bean;

import com.renrevia.app.folk.common.net.param.OffsetParam;

public class NewsListRequestBean extends OffsetParam {

    public long moduleId;
    public String keyword;

    public NewsListRequestBean(String sessionId, int offset) {
        super(sessionId, offset);
    }
}
