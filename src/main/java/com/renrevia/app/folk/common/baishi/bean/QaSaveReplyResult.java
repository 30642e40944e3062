package com.renrevia.app.folk.common.baishi.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Reply of a Q&A reply posted: the reply.
 */
public class QaSaveReplyResult extends BaseResult<QaBean> {
}
