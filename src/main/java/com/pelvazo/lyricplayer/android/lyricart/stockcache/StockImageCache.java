/*
 * Keeps the list of stock lyric-art images as a BaseCacheItem, whose overrides here load the list
 * from a local SQLite table, fetch a fresh one over the network, merge it with the in-memory copy,
 * hand out copies and save it back. fetchImages is the public entry point: it wraps the caller's
 * callback in a CancellableHandler and passes it to request. Loading and saving both go through
 * one lazily created CacheDbHelper.
 */
package com.pelvazo.lyricplayer.android.lyricart.stockcache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.lyricplayer.android.cache.BaseCacheItem;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem.DataOrigin;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.CacheOptions;
import com.pelvazo.lyricplayer.android.cache.CancellableHandler;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.lyricart.ImageDesc;
import com.pelvazo.lyricplayer.android.lyricart.twapi.StockImageDesc;
import com.pelvazo.lyricplayer.android.lyricart.twapi.StockImageListRequest;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Data cache for stock images.
 */
public final class StockImageCache extends BaseCacheItem {

	/**
	 * 600000 ms is ten minutes, returned as the refresh interval.
	 */
	private final int maxAgeMillis = 600000;	// once every 10 min
	private CacheDbHelper databaseHelper;

	public StockImageCache(final DataCacheManager manager) {
		super(manager);
	}	
	
	public final Cancellable fetchImages(final CacheCallback<ArrayList<StockImageDesc>> callback) {
		// The same handler object is the Cancellable returned to the caller.
		final CancellableHandler handler = new CancellableHandler<ArrayList<StockImageDesc>>(callback);
		super.request(handler);
		return handler;
	}

	@Override
	protected final long getRefreshInterval() {
		return maxAgeMillis;
	}
	
	@Override
	protected final Object mergeData(final Object inMemoryData, final Object newData, final DataOrigin origin, final CacheOptions options) {
		ArrayList<StockImageDesc> resolvedData;
		final ArrayList<StockImageDesc> inMemory = (ArrayList<StockImageDesc>) inMemoryData;
		final ArrayList<StockImageDesc> newInfo = (ArrayList<StockImageDesc>) newData;
		
		// The check uses ArrayList.equals, which means the same size with pairwise equal elements
		// in the same order. When inMemory is non-null and newData is null, they differ and null
		// is returned.
		if ((inMemory == null) || (!inMemory.equals(newInfo))) {
			resolvedData = newInfo;
		} else {
			// The data are the same; keep the in-memory copy
			resolvedData = inMemory;
		}
		return resolvedData;
	}

	@Override
	protected final Object applyLimit(final Object original, final LinkedList postOps) {
		// ArrayList.clone is shallow, so callers get their own list but share the StockImageDesc
		// objects. postOps is not used.
		return (((ArrayList<StockImageDesc>) original).clone());
		
	}

	@Override
	protected final Object loadFromDb(final LinkedList postOps) {
		return queryStockImages();
	}

	/**
	 * Returns an empty list, never null, when the database cannot be opened or holds no rows.
	 * Sorting by col_order restores the order saveToDb wrote.
	 */
	private ArrayList<StockImageDesc> queryStockImages() {
		SQLiteDatabase database = null;	
		ArrayList<StockImageDesc> imageList = new ArrayList<StockImageDesc>();
		Cursor cursor = null;
		try {
			database = openDatabase();
			if (database != null) {
				final String[] projection = new String[] {
						"col_original_uri", "col_original_width", "col_original_height", 
						"col_thumbnail_uri", "col_thumbnail_width", "col_thumbnail_height"};				
				// The cursor column indices 0 to 5 below follow this projection order, so the two
				// must change together.
				cursor = database.query("cache_lyricart_stockimages", projection, null, null, null, null, "col_order");
				
				for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
					final StockImageDesc stockImage = new StockImageDesc();
					final ImageDesc originalDesc = stockImage.getOriginal();
					originalDesc.setUri(cursor.getString(0));
					originalDesc.getSize().set(cursor.getInt(1), cursor.getInt(2));					
					final ImageDesc thumbnailDesc = stockImage.getThumbnail();
					thumbnailDesc.setUri(cursor.getString(3));
					thumbnailDesc.getSize().set(cursor.getInt(4), cursor.getInt(5));
					
					// Rows whose descriptors are incomplete are skipped.
					if (stockImage.isComplete()) {
						imageList.add(stockImage);
					}
				}
			}
		} finally {
			// Exceptions from the query are not caught here; they propagate after the cursor and
			// database are closed.
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		
		return imageList;
	}

	@Override
	protected final void saveToDb(Object data, final LinkedList postOps) {
		final ArrayList<StockImageDesc> imageList = (ArrayList<StockImageDesc>) data;
		SQLiteDatabase database = null;
		try {
			database = openDatabase();
			// Every save first deletes all existing rows, so a null or empty list leaves the table
			// empty.
			if (database != null) {
				// No need to do anything fancy like updates.  Delete them all.
				database.delete("cache_lyricart_stockimages", null, null);
				
				// Store the items in the DB
				if ((imageList != null) && (!imageList.isEmpty())) {
					// order advances only for complete items, so the stored values run 0..n-1 with
					// no gaps. For [complete A, incomplete B, complete C], A gets 0 and C gets 1.
					int order = 0;
					for(final StockImageDesc stockImage : imageList) {
						if (stockImage.isComplete()) {
							final ContentValues map = new ContentValues();
	
							final ImageDesc originalDesc = stockImage.getOriginal();
							map.put("col_original_uri", originalDesc.getUri());
							map.put("col_original_width", originalDesc.getSize().x);
							map.put("col_original_height", originalDesc.getSize().y);
							
							final ImageDesc thumbnailDesc = stockImage.getThumbnail();
							map.put("col_thumbnail_uri", thumbnailDesc.getUri());
							map.put("col_thumbnail_width", thumbnailDesc.getSize().x);
							map.put("col_thumbnail_height", thumbnailDesc.getSize().y);

							// Keep the sort order
							map.put("col_order", order);
							order++;
							
							database.insert("cache_lyricart_stockimages", null, map);
						}
					}
				}
			}
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	@Override
	protected final void fetchFromNetwork(final LinkedList postOps) {
		// The result arrives later through the callback from createNetworkCallback, not as a
		// return value.
		final StockImageListRequest request = new StockImageListRequest(createNetworkCallback(), manager.getProtocol());
		request.start();
	}
	
	/**
	 * The method is synchronized so that concurrent callers create at most one CacheDbHelper. Each
	 * caller closes the database it receives and skips its work when this returns null.
	 */
	private synchronized SQLiteDatabase openDatabase() {
		if (databaseHelper == null) {
			databaseHelper = new CacheDbHelper(this, manager.getContext());
		}
		return databaseHelper.writableDatabase();
	}
}
