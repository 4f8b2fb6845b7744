// Stand-in for the AMap search SDK (com.amap.api.services.weather.LocalWeatherForecastResult).
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private final WeatherSearchQuery query;

    public LocalWeatherForecastResult(WeatherSearchQuery query) {
        this.query = query;
    }

    public WeatherSearchQuery getForecastQuery() {
        return query;
    }
}
