/*
 * Serializable weather record for one city and date; conditions, wind direction, wind power and
 * temperature each come as a numbered pair of strings, stored as given without parsing or unit
 * handling.
 */
package com.selmeria.idealOA.entity;

import java.io.Serializable;

/**
 * 一天的天气：1为白天，2为夜间
 */
public class WeatherEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	/**
	 * Suffixes pair up across all four readings, so status1, direction1, power1 and temperature1
	 * describe the same half of the day.
	 */
	private String status1, status2;
	private String direction1, direction2;
	private String power1, power2;
	private String temperature1, temperature2;
	private String date;
	private String img_adress;

	public void setCity(String city) {
		this.city = city;
	}

	public void setStatus1(String status1) {
		this.status1 = status1;
	}

	public void setStatus2(String status2) {
		this.status2 = status2;
	}

	public void setDirection1(String direction1) {
		this.direction1 = direction1;
	}

	public void setDirection2(String direction2) {
		this.direction2 = direction2;
	}

	public void setPower1(String power1) {
		this.power1 = power1;
	}

	public void setPower2(String power2) {
		this.power2 = power2;
	}

	public void setTemperature1(String temperature1) {
		this.temperature1 = temperature1;
	}

	public String getTemperature2() {
		return temperature2;
	}

	public void setTemperature2(String temperature2) {
		this.temperature2 = temperature2;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImg_adress(String img_adress) {
		this.img_adress = img_adress;
	}
}
