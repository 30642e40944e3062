package com.renrevia.app.folk.common.net.result.like;

import com.renrevia.app.folk.common.bean.moment.Favour;
import com.renrevia.app.folk.common.net.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the likes of a reply: offset of the next page (0 at the end) and the likes' total.
 */
public class FavorListResult extends BaseResult<FavorListResult.Data> {

    public static class Data {
        public int total;
        private int offset;
        private List<Favour> list = new ArrayList<>();

        public int getOffset() {
            return offset;
        }

        public List<Favour> getList() {
            return list;
        }
    }
}
