package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message the server asks the app to show once: a dialog with a text, an optional title and
 * buttons, and a url the accept button opens.
 */
public class SystemMessage implements Parcelable {

	public static final Parcelable.Creator CREATOR = new SystemMessageCreator();

	public String uuid;
	public String title;
	public String body;
	/** label of the accept button */
	public String button;
	/** label of the close button */
	public String closeButton;
	public String url;

	public SystemMessage() {
	}

	public SystemMessage(Parcel in) {
		uuid = in.readString();
		title = in.readString();
		body = in.readString();
		button = in.readString();
		closeButton = in.readString();
		url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(title);
		dest.writeString(body);
		dest.writeString(button);
		dest.writeString(closeButton);
		dest.writeString(url);
	}
}
