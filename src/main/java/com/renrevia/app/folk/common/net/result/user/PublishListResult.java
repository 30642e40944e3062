package com.renrevia.app.folk.common.net.result.user;

import com.renrevia.app.folk.common.bean.user.PublishInfoItem;
import com.renrevia.app.folk.common.net.result.BaseResult;

import java.util.List;

/**
 * What publishList returns: a page, and the offset of the next (0 when there is none).
 */
public class PublishListResult extends BaseResult<PublishListResult.Data> {

    public static class Data {

        private int offset;
        private List<PublishInfoItem> list;

        public int getOffset() {
            return offset;
        }

        public List<PublishInfoItem> getList() {
            return list;
        }
    }
}
