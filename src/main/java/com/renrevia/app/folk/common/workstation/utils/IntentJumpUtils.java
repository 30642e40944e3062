/*
 * Opens the assignment flow: builds a request with the current session id and the given event
 * category and id, stores it in AssignDataUtils' shared static fields, then starts
 * RegionsActivity_.
 */
package com.renrevia.app.folk.common.workstation.utils;

import android.content.Context;

import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.workstation.activity.RegionsActivity_;
import com.renrevia.app.folk.common.workstation.bean.AssignRequestBean;

public class IntentJumpUtils {

    public static final int CATEGORY_TYPE_BXXX = 10;
    public static final int CATEGORY_TYPE_QT = 16;//其他
    public static final int CATEGORY_TYPE_KSWD = 9;
    public static final int CATEGORY_TYPE_JFTT = 11;

    /**
     * 跳转到指派界面
     */
    public static void jumpToAssign(Context context,int eventCategory,int id){
        AssignRequestBean assignRequestBean = new AssignRequestBean(BesafeApplication.getInstance().getMyPrefs().sessionId().get());
        assignRequestBean.entityCategory = eventCategory;
        assignRequestBean.entityId = id;
        // Clear first so values left by an earlier flow are dropped before the new type and
        // request are set.
        AssignDataUtils.clear();
        AssignDataUtils.type = 1;
        AssignDataUtils.assignRequestBean = assignRequestBean;
        RegionsActivity_.intent(context).start();
    }
}
