package com.renrevia.app.folk.common.bean.group.vote;

import java.io.Serializable;

/**
 * A survey as a details screen hands it back ("OBJECT").
 */
public class SurveyObject implements Serializable {

    private long surveyId;

    public long getSurveyId() {
        return surveyId;
    }
}
