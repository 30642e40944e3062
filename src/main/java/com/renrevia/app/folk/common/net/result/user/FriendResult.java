package com.renrevia.app.folk.common.net.result.user;

import com.renrevia.app.folk.common.bean.FrindListBean;
import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Response wrapper of friendList.
 */
public class FriendResult extends BaseResult<FrindListBean> {
}
