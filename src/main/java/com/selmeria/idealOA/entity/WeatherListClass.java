/*
 * Serializable holder for one weather fetch: a separate today entry, a forecast list and a load
 * flag. The fetchers in UpdateWeatherInfo attach an empty list first. weather_today stays null
 * unless a fetcher sets it.
 */
package com.selmeria.idealOA.entity;

import java.io.Serializable;
import java.util.List;

public class WeatherListClass implements Serializable{

	private static final long serialVersionUID = 1L;
	
    /**
     * 今天的天气单独保存
     */
	WeatherEntity weather_today;
	
	public WeatherEntity getWeather_today() {
		return weather_today;
	}

	public void setWeather_today(WeatherEntity weather_today) {
		this.weather_today = weather_today;
	}

	/**
	 * Starts false. The fetchers write only their own isLoaded field, not this one.
	 */
	private Boolean isLoaded=false;
	
	public Boolean getIsLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(Boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public List<WeatherEntity> getWeatherList() {
		return weatherList;
	}

	public void setWeatherList(List<WeatherEntity> weatherList) {
		this.weatherList = weatherList;
	}

	List<WeatherEntity> weatherList;
}
