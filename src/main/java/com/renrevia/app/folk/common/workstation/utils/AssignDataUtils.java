package com.renrevia.app.folk.common.workstation.utils;

import com.renrevia.app.folk.common.workstation.bean.AssignRequestBean;
import com.renrevia.app.folk.common.workstation.bean.SaveEventAssignRequestBean;

/**
 * What the assignment screens are working on, handed over in static fields instead of extras:
 * type 1 assigns an existing entity (assignRequestBean), type 0 creates an event and assigns it
 * (saveEventAssignRequestBean).
 */
public class AssignDataUtils {

    public static int type;

    public static AssignRequestBean assignRequestBean;

    public static SaveEventAssignRequestBean saveEventAssignRequestBean;

    public static void clear() {
        type = 0;
        assignRequestBean = null;
        saveEventAssignRequestBean = null;
    }
}
