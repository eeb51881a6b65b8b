/*
 * Keeps a listener's place as six strings that are set one by one, and builds a display name from
 * them. Instances are copied field by field and passed between components as a Parcelable. The
 * coordinates stay strings and are only stored and parcelled here.
 */
package com.pelvazo.common.discover;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Where a listener is: the name the user gave, or else city, region and country as the server
 * knows them, and the coordinates.
 */
public class LocationInfo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new LocationInfoCreator();

	private String name;
	private String city;
	private String region;
	private String country;
	private String latitude;
	private String longitude;

	public LocationInfo() {
	}

	/**
	 * Strings are immutable, so copying the references gives an independent copy.
	 */
	public LocationInfo(LocationInfo other) {
		name = other.name;
		city = other.city;
		region = other.region;
		country = other.country;
		latitude = other.latitude;
		longitude = other.longitude;
	}

	/**
	 * Reads in the same order writeToParcel writes: name, city, region, country, latitude, then
	 * longitude.
	 */
	LocationInfo(Parcel in) {
		name = in.readString();
		city = in.readString();
		region = in.readString();
		country = in.readString();
		latitude = in.readString();
		longitude = in.readString();
	}

	/**
	 * The name the user gave; without one, the non-empty parts of city, region and country.
	 */
	public final String getName() {
		// TextUtils.isEmpty treats null and "" alike, so an empty name falls through to the parts.
		if (!TextUtils.isEmpty(name)) {
			return name;
		}
		StringBuilder sb = new StringBuilder();
		// For example, city null, region "Bavaria" and country "Germany" give "Bavaria, Germany".
		// With all three empty the result is "", never null.
		for (String part : new String[] { city, region, country }) {
			if (!TextUtils.isEmpty(part)) {
				// The separator goes only before parts after the first one appended, so no comma
				// leads or trails.
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final void setCountry(String country) {
		this.country = country;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(city);
		dest.writeString(region);
		dest.writeString(country);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}
}
