/*
 * Runs a song search against a store's lookup. An empty query selects a metadata search whose
 * results are pruned, passed through SongSearchFilter, optionally stripped of library songs and
 * sorted by title; a non-empty query asks the lookup for a single song. SongListTask delivers the
 * returned list to the listener.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.Context;
import android.text.TextUtils;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.lookup.sort.SongTitleComparator;
import com.pelvazo.common.model.SongInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AsyncTaskBase to search for songs using a store's lookup
 *
 */
public final class SongSearchTask extends SongListTask<SongInfo> {

	private SongSearchFilter filter;
	private LookupIntentProvider store;
	
	public SongSearchTask(Context context, SongSearchFilter filter, LookupIntentProvider store) {
		super(context);
		this.filter = filter;
		this.store = store;
	}

	@Override
	protected List<SongInfo> searchList(SearchRequest<SongInfo> request)
			throws Exception {
		List<SongInfo> results = null;
		// When assertTrue returns false, the method returns null.
		if (Assertions.assertTrue(request instanceof SongSearchRequest)) {
			SongSearchRequest songRequest = (SongSearchRequest)request;
			// Without a store or lookup the search yields an empty list rather than null.
			if (store == null || store.getLookup() == null) {
				results = new ArrayList<SongInfo>();
			} else if (TextUtils.isEmpty(songRequest.query)) {
				// search by metadata
				List<SongInfo> songInfoList = store.getLookup().searchSongs(songRequest.title, songRequest.artist, songRequest.album);
				// A task cancelled during the lookup returns null and skips filtering.
				if (!isCancelled()) {
					if (songInfoList != null && songInfoList.size() > 0) {
						// Walks backwards so each removal leaves the indices still to visit
						// unchanged; entries missing a title or album are dropped, so [A, B with
						// no album, C] becomes [A, C].
						for (int i = songInfoList.size() - 1; i >= 0; i--) {
							SongInfo info = songInfoList.get(i);
							if (TextUtils.isEmpty(info.title) || TextUtils.isEmpty(info.album))
								songInfoList.remove(i);
						}
						results = filter.filterByMetadata(songRequest.title, songRequest.artist, songRequest.album, songInfoList);
						if (songRequest.filtered) {
							results = filter.removeSongsInLibrary(results);
						}
						Collections.sort(results, new SongTitleComparator());
					 	new StringBuilder("MediaStoreSearchSongsTask: ").append(results.size())
					 			.append(" songs found for ").append(songRequest.title)
					 			.append("/").append(songRequest.artist).append("/").append(songRequest.album);
					} else {
						results = songInfoList;
						new StringBuilder("MediaStoreSearchSongsTask: no songs found for ")
								.append(songRequest.title).append("/").append(songRequest.artist)
								.append("/").append(songRequest.album);
					}
				}
			} else {
				// search by query
				SongInfo info = store.getLookup().findSong(songRequest.query);
				// A query that finds no song gives null, not an empty list.
				if (info != null) {
					results = new ArrayList<SongInfo>();
					results.add(info);
				}
			}
		}
		return results;
	}

}
