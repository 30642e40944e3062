package com.renrevia.app.folk.common.bean.group.event;

import java.io.Serializable;

/**
 * A group event as a details screen hands it back ("OBJECT").
 */
public class GroupEventObject implements Serializable {

    private long id;

    public long getId() {
        return id;
    }
}
