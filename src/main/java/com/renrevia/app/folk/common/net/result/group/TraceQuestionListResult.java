package com.renrevia.app.folk.common.net.result.group;

import com.renrevia.app.folk.common.bean.group.question.TraceListData;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Reply of a page of handling steps.
 */
public class TraceQuestionListResult extends BaseResult<TraceListData> {
}
