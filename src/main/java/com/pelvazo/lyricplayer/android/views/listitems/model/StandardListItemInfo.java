/*
 * Base parcelable list item holding text values keyed by Android view ids and a serializable map
 * of extras. writeToParcel writes the title, text1 and text2 entries and then the extras map, and
 * the Parcel constructor reads them back in that order. Other keys in values are not written.
 * Subclasses append their own fields after this part.
 */
package com.pelvazo.lyricplayer.android.views.listitems.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;

public class StandardListItemInfo implements Parcelable, ExtrasProvider, ExtrasHolder, TextValuesProvider
{
	private SparseArray<String> values;
	private HashMap<String, Object> extras;
	public static final Parcelable.Creator<StandardListItemInfo> CREATOR = new StandardListItemInfoCreator();
	
	public StandardListItemInfo()
	{
		this.values = new SparseArray<String>(3);
		this.extras = new BaseInfo();
	}

	/**
	 * @return the values
	 */
	public final SparseArray<String> getValues()
	{
		return this.values;
	}

	/**
	 * @param newValues the values to set
	 */
	public final void setValues(SparseArray<String> newValues)
	{
		this.values = newValues;
	}

	/**
	 * @return the extras
	 */
	public final HashMap<String, Object> getExtras()
	{
		return this.extras;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
		// A missing key gives null, which writeString and readString carry through, so the entry
		// comes back as a null value.
		parcel.writeString(this.values.get(android.R.id.title));
		parcel.writeString(this.values.get(android.R.id.text1));
		parcel.writeString(this.values.get(android.R.id.text2));
		parcel.writeSerializable(this.extras);
	}

	protected StandardListItemInfo(Parcel parcel)
	{
		this();
		this.values.put(android.R.id.title, parcel.readString());
		this.values.put(android.R.id.text1, parcel.readString());
		this.values.put(android.R.id.text2, parcel.readString());
		// Replaces the empty map that this() created; the cast holds because this class assigns
		// extras only BaseInfo instances.
		this.extras = (BaseInfo)parcel.readSerializable();
	}

	/**
	 * Bundles values of any type with a list item; they are accessed via the
	 * basic map methods.
	 */
	public static class BaseInfo extends HashMap<String, Object>
	{
		/**
		 * A fixed serialVersionUID keeps serialized BaseInfo maps readable as long as this value
		 * and the class's serialized form stay the same.
		 */
		private static final long serialVersionUID = -5876361810208752927L;
	}
}
