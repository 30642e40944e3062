/*
 * Reply whose data wraps a list of CityBean entries under the field city, read through
 * CityData.getCity.
 */
package com.renrevia.app.folk.common.net.result;

import com.renrevia.app.folk.common.bean.CityBean;

import java.util.List;

/**
 * The cities that have live cameras (cityList).
 */
public class CityResult extends BaseResult<CityResult.CityData> {

    public static class CityData {

        private List<CityBean> city;

        public List<CityBean> getCity() {
            return city;
        }
    }
}
