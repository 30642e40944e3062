package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;

import java.util.List;

/**
 * The regions to choose from (id and name each).
 */
public class RegionListResult extends BaseResult<RegionListResult.Regions> {

    public static class Regions {
        private List<ItemInfoBean> list;

        public List<ItemInfoBean> getList() {
            return list;
        }
    }
}
