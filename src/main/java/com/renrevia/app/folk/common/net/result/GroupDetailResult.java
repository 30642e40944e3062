package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.contacts.GroupDetailBean;

/**
 * Response wrapper of groupDetail.
 */
public class GroupDetailResult extends BaseResult<GroupDetailBean> {
}
