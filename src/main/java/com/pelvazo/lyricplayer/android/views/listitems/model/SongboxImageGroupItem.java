/*
 * List item model for a group of images. It adds URL lists, descriptive fields and two per-user
 * string lists to the base text values and extras, and carries all of them across a Parcel. The
 * superclass writes and reads its part first, then this class handles its own fields in one fixed
 * order. CREATOR sends unparceling to the Parcel constructor.
 */
package com.pelvazo.lyricplayer.android.views.listitems.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SongboxImageGroupItem extends StandardListItemInfo implements
		ExtrasProvider {
	public static final Parcelable.Creator<SongboxImageGroupItem> CREATOR = new SongboxImageGroupItemCreator();
	
	private ArrayList<String> imageUrls;
	private String groupName;
	private long groupId;
	/**
	 * Set independently of the URL lists; nothing here keeps it equal to their sizes.
	 */
	private int imageCount;
	private ArrayList<String> largeUrls;
	private ArrayList<String> thumbUrls;
	private boolean expanded;
	private String caption;
	/**
	 * These two lists are created at declaration because the Parcel constructor fills these
	 * existing lists with readStringList rather than replacing them; field initializers run after
	 * super(parcel) and before the constructor body.
	 */
	private ArrayList<String> handles = new ArrayList<String>();
	private ArrayList<String> uuids = new ArrayList<String>();

	/**
	 * The three URL lists start empty, while name and caption stay null and the count and id stay
	 * zero until set.
	 */
	public SongboxImageGroupItem() {
		this.imageUrls = new ArrayList<String>();
		this.thumbUrls = new ArrayList<String>();
		this.largeUrls = new ArrayList<String>();
	}

	public final void setGroupName(String name) {
		this.groupName = name;
	}

	public final String getGroupName() {
		return this.groupName;
	}

	public final int getImageCount() {
		return this.imageCount;
	}

	public final void setImageCount(int count) {
		this.imageCount = count;
	}

	public final boolean getExpanded() {
		return this.expanded;
	}

	public final void setExpanded(boolean isExpanded) {
		this.expanded = isExpanded;
	}

	/**
	 * Returns the field itself, so a caller that adds to it changes this item.
	 */
	public final ArrayList<String> getLargeUrls() {
		return this.largeUrls;
	}

	public final ArrayList<String> getThumbUrls() {
		return this.thumbUrls;
	}

	public final ArrayList<String> getImageUrls() {
		return this.imageUrls;
	}

	public final String getCaption() {
		return this.caption;
	}

	public final void setCaption(String text) {
		this.caption = text;
	}

	/**
	 * After the superclass part, this order must match the Parcel constructor exactly, or every
	 * later field reads the wrong bytes.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeSerializable(this.imageUrls);
		parcel.writeString(this.groupName);
		parcel.writeLong(this.groupId);
		parcel.writeSerializable(this.largeUrls);
		parcel.writeSerializable(this.thumbUrls);
		parcel.writeInt(this.imageCount);
		// Written as byte 1 or 0, and read back as true for any nonzero byte.
		parcel.writeByte(this.expanded ? (byte)1 : (byte)0);
		parcel.writeString(this.caption);
		parcel.writeStringList(this.handles);
		parcel.writeStringList(this.uuids);
	}

	protected SongboxImageGroupItem(Parcel parcel) {
		super(parcel);
		// readSerializable returns Object, hence the raw casts; a list written as null comes back
		// null.
		this.imageUrls = ((ArrayList)parcel.readSerializable());
		this.groupName = parcel.readString();
		this.groupId = parcel.readLong();
		this.largeUrls = ((ArrayList)parcel.readSerializable());
		this.thumbUrls = ((ArrayList)parcel.readSerializable());
		this.imageCount = parcel.readInt();
		this.expanded = (parcel.readByte() != 0);
		this.caption = parcel.readString();
		parcel.readStringList(this.handles);
		parcel.readStringList(this.uuids);
	}

	/** The screen names of the users of the group, in order. */
	public final ArrayList<String> getHandles() {
		return this.handles;
	}

	public final ArrayList<String> getUuids() {
		return this.uuids;
	}


	public final long getGroupId() {
		return this.groupId;
	}

	public final void setGroupId(long id) {
		this.groupId = id;
	}
}
