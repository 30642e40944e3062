package com.renrevia.app.folk.common.net.result;

/**
 * A reply whose data carries its own status (1 done).
 */
public class StatusResult extends BaseResult<StatusResult.StatusBean> {

    public static class StatusBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
