/*
 * Query parameters for moments, adding group, scene and keyword filters to the session and offset
 * given to OffsetParam.
 */
package com.renrevia.app.folk.common.home.bean;

import com.renrevia.app.folk.common.baishi.bean.TypesDesc;
import com.renrevia.app.folk.common.net.param.OffsetParam;

public class MomentRequestBean extends OffsetParam {
    public MomentRequestBean(String sessionId, int offset) {
        super(sessionId, offset);
    }
    public long groupId; // 群组ID
    /**
     * Defaults to the home-page scene unless the caller overwrites it.
     */
    public long scene = TypesDesc.Sence_HomePage;
    public String keyword; // 关键词
}
