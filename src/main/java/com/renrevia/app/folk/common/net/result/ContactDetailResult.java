package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.ContantDetailBean;

/**
 * Response wrapper of contactDetail.
 */
public class ContactDetailResult extends BaseResult<ContantDetailBean> {
}
