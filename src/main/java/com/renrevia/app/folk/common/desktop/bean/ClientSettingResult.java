package com.renrevia.app.folk.common.desktop.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Response wrapper whose payload is the client's ClientSettingBean.
 */
public class ClientSettingResult extends BaseResult<ClientSettingBean> {
}
