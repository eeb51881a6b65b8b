package com.pelvazo.lyricplayer.android.library;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 * Deletes a song, or the songs of an album or artist, from storage: it finds their files, deletes
 * them one by one, then removes the rows of the deleted files from the media store and their ids
 * from the play queue, and returns RESULT_OK to the screen that started it.
 */
public class DialogRemoveSongsFromStorage extends AbsDialogFragment {

	/** One song to delete: its media store id and file. */
	public static class Item implements Parcelable {
		public int id;
		public String path;

		public Item() {
		}

		public Item(Parcel in) {
			id = in.readInt();
			path = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(path);
		}

		public static final Parcelable.Creator<Item> CREATOR = new ItemCreator();
	}

	/** The song, or 0 for every song of the album and artist below. */
	int itemId;
	/** Album id (queryTracks' album argument), 0 for any. */
	int sourceType;
	/** Artist id (queryTracks' artist argument), 0 for any. */
	int sortOrder;
	/** Songs whose file is deleted; their rows go next. */
	ArrayList<Item> selectedItems = new ArrayList<Item>();
	/** Songs whose file is still to delete, in order. */
	private ArrayList<Item> pending;
	private RemoveSongsDialogTask<?> task;

	public final void setTargets(int artistId, int albumId, int songId) {
		Bundle args = new Bundle();
		args.putInt("artist_id", artistId);
		args.putInt("album_id", albumId);
		args.putInt("song_id", songId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setCancelable(false);
		Bundle args = getArguments();
		sortOrder = args.getInt("artist_id");
		sourceType = args.getInt("album_id");
		itemId = args.getInt("song_id");
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup rootView) {
		View view = inflater.inflate(Layouts.progress_zone, rootView, false);
		((TextView) view.findViewById(R.id.text)).setText(StringResources.dialog_remove_songs_from_storage);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (task == null && pending == null) {
			task = new QuerySongsTask(this);
			task.execute();
		}
	}

	@Override
	public void onDestroy() {
		if (task != null) {
			task.detach();
			task.cancel();
		}
		super.onDestroy();
	}

	/** The songs found; a failed query delivers null. */
	final void onSongsLoaded(ArrayList<Item> items) {
		pending = (items != null) ? items : new ArrayList<Item>();
		removeNextFile();
	}

	private void removeNextFile() {
		if (pending.isEmpty()) {
			task = new RemoveSongsTask(this);
		} else {
			task = new RemoveFileTask(this, pending.get(0).path);
		}
		task.execute();
	}

	/** A file is deleted (or not); the next one follows. */
	final void onFileRemoved(String path, boolean removed) {
		Item item = pending.remove(0);
		if (removed) {
			selectedItems.add(item);
		}
		removeNextFile();
	}

	/** The rows are gone: the play queue drops the songs, the caller reloads. */
	final void onSongsRemoved() {
		task = null;
		((MainTabbedActivity) getActivity()).getPlaybackHelper().addConnectionListener(new RemoveSongsCallback(this));
		int count = selectedItems.size();
		Toast.makeText(getActivity(), getResources().getQuantityString(StringCountIds.N_tracks_deleted_from_storage, count, count),
				Toast.LENGTH_SHORT).show();
		sendResultCode(count > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
		removeFromPager();
	}

	/** Ids of the songs whose file is deleted. */
	final int[] getSongIds() {
		int[] ids = new int[selectedItems.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = selectedItems.get(i).id;
		}
		return ids;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}
}
