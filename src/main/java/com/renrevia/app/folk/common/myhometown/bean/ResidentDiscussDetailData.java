/*
 * Detail payload for one discussion: the topic in obj and two reply lists, results and replies,
 * each with its own offset and total. replyable is held as an int.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import java.io.Serializable;
import java.util.List;

public class ResidentDiscussDetailData implements Serializable {
    public ResidentDiscussListBean obj;
    public int replyOffset;
    public int resultTotal;
    public int replyable;
    public int replyTotal;
    public int resultOffset;
    public List<ResidentDiscussReplyBean> results;
    public List<ResidentDiscussReplyBean> replies;
}
