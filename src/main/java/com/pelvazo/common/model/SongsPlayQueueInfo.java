/*
 * Pairs an array of song ids with the index of the current one and carries both across a Parcel.
 * The array is stored and returned by reference, without copying, and no check ties currentIndex
 * to its length. writeIntArray and createIntArray keep a null array null.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds information about a Song{} list, with current playing index.
 *
 */
public class SongsPlayQueueInfo implements Parcelable{

	private final int[] songIds;
	private final int currentIndex;
	
	public SongsPlayQueueInfo(int[] songIds, int currentIndex){
		this.songIds = songIds;
		this.currentIndex = currentIndex;
	}

	public final int[] getSongIds() {
		return songIds;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}


	public static final Creator<SongsPlayQueueInfo> CREATOR = new SongsPlayQueueInfoCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeIntArray(songIds);
		dest.writeInt(currentIndex);
	}

	/**
	 * Reads the array, then the index, matching writeToParcel's order.
	 */
	public SongsPlayQueueInfo(Parcel in){
       songIds = in.createIntArray();
       currentIndex = in.readInt();
   }
	
	private static class SongsPlayQueueInfoCreator implements Creator<SongsPlayQueueInfo>{

		@Override
		public SongsPlayQueueInfo createFromParcel(Parcel in) {
			return new SongsPlayQueueInfo(in);
		}

		@Override
		public SongsPlayQueueInfo[] newArray(int size) {
			return new SongsPlayQueueInfo[size];
		}
	}
}
