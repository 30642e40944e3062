package com.renrevia.app.folk.common.baishi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A reply in a questions-and-answers thread, with its replies (children).
 */
public class QaBean implements Serializable {

    public long id;
    public long postUserId;
    public String postUserName;
    public String postUserIcon;
    public String createdAt;
    public String content;
    public long childTotal;
    public boolean canDelete;
    public List<QaBean> children;
}
