package com.renrevia.app.folk.common.net.param;

/**
 * A page of the user's publications (type 0) or favourites (type 1).
 */
public class PublishListParam extends OffsetParam {

    public int type;

    public PublishListParam(String sessionId, int offset, int type) {
        super(sessionId, offset);
        this.type = type;
    }
}
