/*
 * Binds BaseResult's type parameter to WeatherData for weather responses.
 */
package com.renrevia.app.folk.common.home.bean;

import com.renrevia.app.folk.common.net.result.BaseResult;

public class WeatherResult extends BaseResult<WeatherData> {
}
