package com.renrevia.app.folk.common.baishi.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Reply of a page of Q&A replies.
 */
public class QaReplyListResult extends BaseResult<QaReplyListData> {
}
