package com.renrevia.app.folk.common.net.result.group.question;

import com.renrevia.app.folk.common.net.result.BaseResult;

/**
 * Reply of an answer posted: the points it earned (bonusExchange.change, 0 for none).
 */
public class GroupQuestionReplyResult extends BaseResult<GroupQuestionReplyResult.ReplyData> {

    public static class ReplyData {
        private BonusExchange bonusExchange;

        public BonusExchange getBonusExchange() {
            return bonusExchange;
        }
    }

    public static class BonusExchange {
        private int change;

        public int getChange() {
            return change;
        }
    }
}
