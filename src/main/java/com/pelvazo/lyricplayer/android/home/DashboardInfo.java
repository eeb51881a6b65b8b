/*
 * Holds the dashboard figures: library counts, the signed-in user's uuid with share, fan, muse and
 * news counts, the radio favorites count and the player mode, plus a changed flag for the view. A
 * count of -1 means not loaded, and each has... check tests for values of at least 0. Each update
 * method copies its group of fields from a partly filled DashboardInfo and raises changed only
 * when a value differs. Parceling writes everything except changed and indicatorProvider.
 */
package com.pelvazo.lyricplayer.android.home;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.visualizer.LevelSource;

public class DashboardInfo implements Parcelable
{
    /**
     * Starts true so a fresh model counts as not yet drawn; updateViews clears it.
     */
    public boolean changed = true;
    public MPDStatus.MODE playerMode;
    public int songCount = -1;
    public int albumCount = -1;
    public int artistCount = -1;
    public String uuid;
    public int shareCount = -1;
    public int fanCount = -1;
    public int museCount = -1;
    public int newsCount = -1;
    public int favoriteCount = -1;
    public LevelSource indicatorProvider;


    public DashboardInfo()
    {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one must be
     * mirrored in the other. An empty or unknown mode name leaves playerMode null instead of
     * failing.
     */
    DashboardInfo(Parcel source)
    {
        songCount = source.readInt();
        albumCount = source.readInt();
        artistCount = source.readInt();

        uuid = source.readString();
        shareCount = source.readInt();
        fanCount = source.readInt();
        museCount = source.readInt();

        newsCount = source.readInt();
        favoriteCount = source.readInt();

        String str = source.readString();
        if (!TextUtils.isEmpty(str))
        {
            try
            {
                playerMode = MPDStatus.MODE.valueOf(str);
            }
            catch (Exception ignore)
            {
            }
        }
    }


    public final boolean hasLibraryInfo()
    {
        return songCount >= 0
            && albumCount >= 0
            && artistCount >= 0;
    }


    /**
     * A null argument is ignored. Each count is copied only when it differs, so changed reflects a
     * real change.
     */
    public final void updateLibraryInfo(DashboardInfo newInfo)
    {
        if (newInfo != null)
        {
            boolean changed = false;

            if (songCount != newInfo.songCount)
            {
                songCount = newInfo.songCount;
                changed = true;
            }

            if (albumCount != newInfo.albumCount)
            {
                albumCount = newInfo.albumCount;
                changed = true;
            }

            if (artistCount != newInfo.artistCount)
            {
                artistCount = newInfo.artistCount;
                changed = true;
            }

            if (changed) this.changed = true;
        }
    }


    public final boolean hasUser()
    {
        return !TextUtils.isEmpty(uuid);
    }


    /**
     * Any uuid change, including to or from null, puts the share, fan, muse and news counts back
     * to -1, so figures from the previous account are never shown; library and radio counts are
     * kept. Returns whether the user changed.
     */
    public final boolean updateUser(DashboardInfo newInfo)
    {
        boolean userChanged = false;

        if (!TextUtils.equals(uuid, newInfo.uuid))
        {
            userChanged = true;
            uuid = newInfo.uuid;
            shareCount = -1;
            fanCount = -1;
            museCount = -1;
            newsCount = -1;
        }

        if (userChanged) changed = true;
        return userChanged;
    }


    public final boolean hasShareInfo()
    {
        return shareCount >= 0
            && fanCount >= 0
            && museCount >= 0;
    }


    public final void updateShareInfo(DashboardInfo newInfo)
    {
        boolean changed = false;

        if (shareCount != newInfo.shareCount)
        {
            shareCount = newInfo.shareCount;
            changed = true;
        }

        if (fanCount != newInfo.fanCount)
        {
            fanCount = newInfo.fanCount;
            changed = true;
        }

        if (museCount != newInfo.museCount)
        {
            museCount = newInfo.museCount;
            changed = true;
        }

        if (changed) this.changed = true;
    }


    public final boolean hasNewsInfo()
    {
        return newsCount >= 0;
    }


    /**
     * Sets changed only when the count differs; receiving the same count again leaves the flag as
     * it was.
     */
    public final void updateNewsInfo(DashboardInfo newInfo)
    {
        boolean changed = false;
        if (this.newsCount != newInfo.newsCount)
        {
            this.newsCount = newInfo.newsCount;
            changed = true;
        }

        if (changed) this.changed = true;
    }


    public final boolean hasRadioInfo()
    {
        return favoriteCount >= 0;
    }


    /**
     * Null is ignored, which lets a failed radio load pass its null result straight through.
     */
    public final void updateRadioInfo(DashboardInfo newInfo)
    {
        if (newInfo != null)
        {
            boolean changed = false;
            if (favoriteCount != newInfo.favoriteCount)
            {
                favoriteCount = newInfo.favoriteCount;
                changed = true;
            }

            if (changed) this.changed = true;
        }
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(songCount);
        dest.writeInt(albumCount);
        dest.writeInt(artistCount);

        dest.writeString(uuid);
        dest.writeInt(shareCount);
        dest.writeInt(fanCount);
        dest.writeInt(museCount);

        dest.writeInt(newsCount);
        dest.writeInt(favoriteCount);

        // A null mode is written as a null string, which the parcel constructor reads back as a
        // null playerMode.
        dest.writeString(playerMode != null ? playerMode.name() : null);
    }


    public static final Parcelable.Creator<DashboardInfo> CREATOR = new DashboardInfoCreator();
}
