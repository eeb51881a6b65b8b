package com.pelvazo.common.media;

import android.content.Context;

import com.pelvazo.common.model.Song;

/**
 * Builds on the base abstract {@link AbstractPlaylist} with Integer IDs, converting
 * media items into {@link com.pelvazo.common.model.Song} objects.
 */
abstract public class AbstractSongPlaylist<MediaType> extends AbstractPlaylist<MediaType,Integer>
{
	/**
	 * Tied to the persisted layout, as in the base class.
	 */
	private static final long serialVersionUID = 9110130180379958321L;

	protected AbstractSongPlaylist(Factory<MediaType,Integer> factory) {
		super(factory);
	}

	abstract protected Song toSong(final Context context, final MediaType media);
	
	/** Fetches a media item from the playlist at the given position. Invalid
	 * positions return NULL. */
	public final Song getSong(final Context context, final int position) {
		// position is an item index, not an order position. Other out-of-range values throw from
		// getItem.
		final MediaType media = this.getItem(position);
		
		if (media == null) {
			return null;
		} else {
			return this.toSong(context, media);
		}
	}

	
	public final Song getCurrentSong(final Context context) {
		// MAX_VALUE means no current item; otherwise this is an item index.
		final int currentIndex = this.getCurrentIndex();
		if (currentIndex == Integer.MAX_VALUE) {
			return null;
		} else {
			return this.getSong(context, currentIndex);
		}
	}
	
	/** Helper method to convert an array of primitive ints into object Integers.
	 */
	public static Integer[] removeAt(int[] ids) {
		// A null array gives null.
		Integer[] intArr = null;
		if (ids == null) {
			intArr = null;
		} else {
			intArr = new Integer[ids.length];
			for (int i=0; i<intArr.length; i++) {
				intArr[i] = ids[i];
			}
		}
		return intArr;
	}

	/** Helper method to convert an array of object Integers into primitive ints.
	 */
	public static int[] toIntArray(Integer[] ids) {
		int[] intArr = null;
		if (ids == null) {
			intArr = null;
		} else {
			intArr = new int[ids.length];
			for (int i=0; i<intArr.length; i++) {
				// A null element throws NullPointerException on unboxing.
				intArr[i] = ids[i];
			}
		}
		return intArr;
	}
	
	/** Removes the given songs from the playlist, and from the bound
	 * playlist if there is one.
	 *
	 * @param regionId ID to look for among the removed songs.
	 * @return True if the region ID was found in songIds, else false
	 */
	public final boolean removeSongsContaining(Context context, int[] songIds, int regionId) {
		boolean regionDone = false;
		// handle static playlists
		if (this.getBoundId() != -1) {
			// -1 means unbound. A bound playlist is changed in the media store before the
			// in-memory list.
			MediaStoreUtils.removeFromPlaylist(context, songIds, this.getBoundId());
		}
		this.removeIds(AbstractSongPlaylist.removeAt(songIds));
		
		// check whether regionId was among the removed songs
		for (int j=0; j<songIds.length; j++) {
			// Checks only songIds, so this is true even when regionId was never in the playlist.
			if (songIds[j] == regionId) {
				regionDone = true;
				break;
			}
		}
		return regionDone;
	}
	
}
