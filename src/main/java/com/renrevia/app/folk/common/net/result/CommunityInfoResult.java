package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.CommunityInfoBean;

/**
 * The service tab's entries, the user's help request and alarms going on (communityInfo).
 */
public class CommunityInfoResult extends BaseResult<CommunityInfoBean> {
}
