package com.renrevia.app.folk.common.net.param;

/**
 * A list of one type, from the item after id (0 for the start).
 */
public class TypeParam extends SessionParam {

    public int type;
    public long id;

    public TypeParam(String sessionId, int type, long id) {
        super(sessionId);
        this.type = type;
        this.id = id;
    }
}
