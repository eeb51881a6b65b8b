/*
 * Provides the single Remove item for a video library row and carries out the removal when it is
 * chosen. The row position from VideoLibraryItemListener is used to look up the video in the
 * activity's cached array.
 */
package com.pelvazo.lyricplayer.android.video;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.Video;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.db.VideoLibraryDb;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

final class VideoLibraryMenuProvider implements ItemListCallback {
    final VideoLibraryItemListener parent;
    final int position;

    VideoLibraryMenuProvider(VideoLibraryItemListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onProgress(int arg0) {
        VideoLibraryActivity activity = parent.activity;
        // The lookup runs before the choice is checked, so position must still fall within
        // getVideos for any callback value.
        Video video = activity.getVideos()[position];
        switch (arg0) {
            case 0:
                // The thumbnail is dropped from the image cache only when the video has a URL.
                if (StringUtils.isNotEmpty(video.thumbnailUrl)) {
                    MainTabbedActivity main = (MainTabbedActivity) activity.getActivity();
                    main.getCacheManager().getRemoteImageLoader().removeFromCache(video.thumbnailUrl);
                }

                Context context = activity.getActivity().getApplicationContext();
                // The delete matches the video_id column against the value of video.height.
                int rowId = video.height;
                SQLiteDatabase database = VideoLibraryDb.openDatabase(context, false);

                // Rows of video_library that match are deleted; if none match, nothing changes.
                database.delete("video_library", "video_id = " + rowId, null);

                // This connection is separate from the one reload keeps open, and it is closed
                // right after the delete.
                database.close();

                // reload replaces the cursor and adapter, which also clears the cached array, so
                // the removed video disappears and later positions index the new list.
                activity.reload();
                break;
            default:
                break;
        }
    }

    @Override
    public final ArrayList<ItemInfo> getItems() {
        ArrayList<ItemInfo> tmp1 = new ArrayList<ItemInfo>();
        // Item id 0 is the value onProgress handles as remove.
        tmp1.add(new ItemInfo(0, StringResources.remove));
        return tmp1;
    }
}
