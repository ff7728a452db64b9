/*
 * Plain mutable holder for one station's name, stream URL, country, category and bitrate, with one
 * getter and setter per field; FavoriteDao fills it from database rows.
 */
package com.lorremex.radio.model;

public class RadioStation {
	private String name;
	private String url;
	private String country;
	private String category;
	/**
	 * Kept as an int here, but the favorites table stores it as TEXT and it is parsed back with
	 * Integer.parseInt when read.
	 */
	private int bitrate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
}
