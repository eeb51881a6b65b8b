package com.pelvazo.lyricplayer.android.common.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.model.SongInfo;

/**
 * Parcelable pair of state code and song. set rejects any pair where the two disagree.
 */
class MediaStorePreviewActivity$State implements Parcelable {
  private int stateCode = 0;
  private SongInfo songInfo = null;

  MediaStorePreviewActivity$State(Parcel parcel, byte flag) {
    this(parcel);
  }

  private MediaStorePreviewActivity$State(int i, SongInfo songinfo) {
    set(i, songinfo);
  }

  public MediaStorePreviewActivity$State() {
    this(0, null);
  }

  private MediaStorePreviewActivity$State(Parcel parcel) {
    // Read order must match writeToParcel: the int first, then the song.
    this(parcel.readInt(), (SongInfo) parcel.readParcelable(null));
  }

  /**
   * Example: set(2, null) and set(3, song) throw AssertionError. Any code outside 0 to 9 throws
   * too, because the counter stays 0.
   */
  public final void set(int i, SongInfo songinfo) {
    stateCode = i;
    songInfo = songinfo;
    i = 0;

    // Searching, not found and error states carry no song; all others need one.
    switch(stateCode) {
    case 2:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
      if(songInfo != null)
        i++;
      break;

    case 0:
    case 1:
    case 3:
    case 4:
      if(songInfo == null)
        i++;
      break;
    }

    if(i == 0)
      throw new AssertionError((new StringBuilder()).append("State: ").append(stateCode).append(", info: ").append(songInfo).toString());
    else
      return;
  }

  public final int getStateCode() {
    return stateCode;
  }

  public final SongInfo getSongInfo() {
    return songInfo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(stateCode);
    parcel.writeParcelable(songInfo, i);
  }

  @Override
  public boolean equals(Object obj) {
    boolean flag;
    // The song is compared by reference, not by content.
    if(!(obj instanceof MediaStorePreviewActivity$State))
      flag = false;
    else
      flag = stateCode == ((MediaStorePreviewActivity$State) (obj)).stateCode && (songInfo == ((MediaStorePreviewActivity$State) (obj)).songInfo);
    return flag;
  }

  public static final Parcelable.Creator<MediaStorePreviewActivity$State> CREATOR = new StateCreator();

}
