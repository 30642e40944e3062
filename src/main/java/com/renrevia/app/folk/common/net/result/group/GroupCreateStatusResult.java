package com.renrevia.app.folk.common.net.result.group;

import com.renrevia.app.folk.common.net.result.BaseResult;
import com.renrevia.app.folk.common.net.result.StatusResult;

/**
 * What groupSave returns: data.status 1 when the group was saved.
 */
public class GroupCreateStatusResult extends BaseResult<StatusResult.StatusBean> {
}
