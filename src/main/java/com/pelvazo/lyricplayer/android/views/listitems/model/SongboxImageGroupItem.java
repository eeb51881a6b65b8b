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
	private int imageCount;
	private ArrayList<String> largeUrls;
	private ArrayList<String> thumbUrls;
	private boolean expanded;
	private String caption;
	private ArrayList<String> handles = new ArrayList<String>();
	private ArrayList<String> uuids = new ArrayList<String>();

	/**
	 * The three lists start empty rather than null; groupName and caption start null.
	 */
	public SongboxImageGroupItem() {
		this.imageUrls = new ArrayList<String>();
		this.thumbUrls = new ArrayList<String>();
		this.largeUrls = new ArrayList<String>();
	}

	public final void setGroupName(String paramString) {
		this.groupName = paramString;
	}

	public final String getGroupName() {
		return this.groupName;
	}

	public final int getImageCount() {
		return this.imageCount;
	}

	/**
	 * imageCount is stored on its own and is not derived from any list's size.
	 */
	public final void setImageCount(int paramInt) {
		this.imageCount = paramInt;
	}

	public final boolean getExpanded() {
		return this.expanded;
	}

	public final void setExpanded(boolean paramBoolean) {
		this.expanded = paramBoolean;
	}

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

	public final void setCaption(String paramString) {
		this.caption = paramString;
	}

	public void writeToParcel(Parcel paramParcel, int paramInt) {
		// The order of writes must match the Parcel constructor exactly, with the base fields
		// first.
		super.writeToParcel(paramParcel, paramInt);
		// The lists go through Java serialization, so every element must be serializable.
		paramParcel.writeSerializable(this.imageUrls);
		paramParcel.writeString(this.groupName);
		paramParcel.writeLong(this.groupId);
		paramParcel.writeSerializable(this.largeUrls);
		paramParcel.writeSerializable(this.thumbUrls);
		paramParcel.writeInt(this.imageCount);
		paramParcel.writeByte(this.expanded ? (byte)1 : (byte)0);
		paramParcel.writeString(this.caption);
		paramParcel.writeStringList(this.handles);
		paramParcel.writeStringList(this.uuids);
	}

	protected SongboxImageGroupItem(Parcel paramParcel) {
		super(paramParcel);
		// Reads mirror writeToParcel one for one; reordering either side corrupts every later
		// field.
		this.imageUrls = ((ArrayList)paramParcel.readSerializable());
		this.groupName = paramParcel.readString();
		this.groupId = paramParcel.readLong();
		this.largeUrls = ((ArrayList)paramParcel.readSerializable());
		this.thumbUrls = ((ArrayList)paramParcel.readSerializable());
		this.imageCount = paramParcel.readInt();
		// Any nonzero byte reads as true; writeToParcel only writes 0 or 1.
		this.expanded = (paramParcel.readByte() != 0);
		this.caption = paramParcel.readString();
		paramParcel.readStringList(this.handles);
		paramParcel.readStringList(this.uuids);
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

	public final void setGroupId(long paramLong) {
		this.groupId = paramLong;
	}
}
