// Stand-in for the AMap search SDK (com.amap.api.services.weather.LocalWeatherLive): the weather now.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String weather;
    private final String temperature;
    private final String humidity;

    public LocalWeatherLive(String weather, String temperature, String humidity) {
        this.weather = weather;
        this.temperature = temperature;
        this.humidity = humidity;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getHumidity() {
        return humidity;
    }
}
