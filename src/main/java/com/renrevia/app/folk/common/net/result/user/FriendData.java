package com.renrevia.app.folk.common.net.result.user;

import com.renrevia.app.folk.common.bean.FrindListBean;

/**
 * One user, as friendFindOne returns it.
 */
public class FriendData {

    private FrindListBean.ListBean object;

    public FrindListBean.ListBean getObject() {
        return object;
    }
}
