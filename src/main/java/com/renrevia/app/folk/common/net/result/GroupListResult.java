package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.contacts.GroupListBean;

/**
 * Response wrapper of the group lists.
 */
public class GroupListResult extends BaseResult<GroupListBean> {
}
