/*
 * Plain data holder for one radio station with public fields. It can be filled from XML element
 * attributes, from a database cursor, or from a Parcel. It is also Serializable.
 */
package com.pelvazo.common.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.xml.sax.Attributes;

public class ShoutCastStation implements Parcelable, Serializable {

  private static final long serialVersionUID = 7886734609532272903L;

  public String name;
  public String mimeType;
  public String bitrate;
  public String genre;
  public String contentType;
  public String url;
  public String logoUrl;
  public String description;
  public String currentTrack;
  public int id;
  public int listenerCount;

  /**
   * The Parcel constructor must read the fields in this same order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(mimeType);
    dest.writeString(bitrate);
    dest.writeString(genre);
    dest.writeString(contentType);
    dest.writeString(url);
    dest.writeString(logoUrl);
    dest.writeString(description);
    dest.writeString(currentTrack);
    dest.writeInt(id);
    dest.writeInt(listenerCount);
  }

  public ShoutCastStation(Parcel in) {
    name = in.readString();
    mimeType = in.readString();
    bitrate = in.readString();
    genre = in.readString();
    contentType = in.readString();
    url = in.readString();
    logoUrl = in.readString();
    description = in.readString();
    currentTrack = in.readString();
    id = in.readInt();
    listenerCount = in.readInt();
  }

  public static final Parcelable.Creator<ShoutCastStation> CREATOR = new Parcelable.Creator<ShoutCastStation>() {
    @Override
    public ShoutCastStation createFromParcel(Parcel in) {
      return new ShoutCastStation(in);
    }

    @Override
    public ShoutCastStation[] newArray(int size) {
      return new ShoutCastStation[size];
    }
  };

  /**
   * Reads attributes by name; a missing id or lc attribute gives a null value, and Integer.valueOf
   * then throws NumberFormatException.
   */
  public ShoutCastStation(Attributes attributes, String baseUrl) {
    name = attributes.getValue(attributes.getIndex("name"));
    mimeType = attributes.getValue(attributes.getIndex("mt"));
    bitrate = attributes.getValue(attributes.getIndex("br"));
    genre = attributes.getValue(attributes.getIndex("genre"));
    contentType = attributes.getValue(attributes.getIndex("ct"));
    logoUrl = null;
    id = Integer.valueOf(attributes.getValue(attributes.getIndex("id")));
    listenerCount = Integer.valueOf(attributes.getValue(attributes.getIndex("lc")));
    // The tune url is built from the base and the id, so a base B with id 42 gives B followed by
    // "?id=42".
    url = baseUrl + "?id=" + id;
  }

  public ShoutCastStation() {
  }

  /**
   * Only name, mime type, bitrate, genre and url come from the cursor. id stays 0, contentType,
   * description and currentTrack stay null, and listenerCount is -1.
   */
  public ShoutCastStation(Cursor cursor) {
    name = cursor.getString(cursor.getColumnIndex("name"));
    mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
    bitrate = cursor.getString(cursor.getColumnIndex("bitrate"));
    genre = cursor.getString(cursor.getColumnIndex("genre"));
    url = cursor.getString(cursor.getColumnIndex("tune_url"));
    logoUrl = null;
    listenerCount = -1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    // A null contentType prints as empty, so name "Jazz" alone gives "Jazz, ".
    return name + ", " + (contentType == null ? "" : contentType);
  }
}
