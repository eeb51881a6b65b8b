package com.pelvazo.lyricplayer.android.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * Mention cache that lives only in the local database: fetchFromNetwork does nothing, and saveToDb
 * rewrites the whole table.
 */
public final class MentionsCache extends BaseCacheItem {
	public MentionsCache(DataCacheManager manager) {
		super(manager);
	}

	/**
	 * Load the data
	 */
	public final Cancellable load(CacheCallback<MentionSet> callback) {
		CancellableHandler<MentionSet> handler = new CancellableHandler<MentionSet>(
				callback);
		// LOCAL_ONLY keeps the request to local data, since this class has no network source.
		handler.setDataMode(CancellableHandler.DataMode.LOCAL_ONLY);
		request(handler);
		return handler;
	}

	/**
	 * Add a mention to the data
	 */
	public final void addMention(String mention) {
		if (!TextUtils.isEmpty(mention)) {
			MentionSet mentions = (MentionSet) getData();
			// With no data yet, the new set goes in through applyData as USER data. Otherwise the
			// existing set is changed in place and only re-dispatched.
			if (mentions == null) {
				mentions = new MentionSet();
				mentions.add(mention);
				applyData(mentions, BaseCacheItem.DataOrigin.USER, null);
			} else {
				mentions.add(mention);
				dispatchData(mentions);
			}
		}
	}

	/**
	 * Clear the mentions data set.
	 */
	public final void clear() {
		// Listeners always get a set, never null, even if nothing was loaded.
		MentionSet mentions = (MentionSet) getData();
		if (mentions != null) {
			mentions.evictAll();
		} else {
			mentions = new MentionSet();
		}
		dispatchData(mentions);
	}

	@Override
	protected final void fetchFromNetwork(LinkedList handlers) {
	
	}

	@Override
	protected final Object mergeData(Object source, Object dest,
			BaseCacheItem.DataOrigin dataOrigin, CacheOptions options) {
		MentionSet src = (MentionSet) source;
		MentionSet dst = (MentionSet) dest;
		// A null source, or an empty one, leaves dest as it is and dispatches
		// nothing. dest must be non-null whenever a source is merged.
		if (src != null && src.size() > 0) {
			dst.addAll(src);
			dispatchData(dst);
		}
		return dst;
	}

	@Override
	protected final Object applyLimit(Object unfiltered, LinkedList handlers) {
		MentionSet ms = (MentionSet) unfiltered;
		// Each call returns a new set, so handlers never hold the cached instance. A null input
		// gives an empty set.
		return new MentionSet(ms);
	}

	@Override
	protected final Object loadFromDb(LinkedList handlers) {
		return readMentions();
	}

	@Override
	protected final void saveToDb(Object data, LinkedList handlers) {
		MentionSet mentions = (MentionSet) data;
		SQLiteDatabase db = manager.getSongBoxCache().writableDatabase();
		if (db != null) {
			// All rows are deleted first, so the table holds exactly the current set afterwards.
			db.delete("tableMentions", null, null); // clear existing
			
			int i = 0;
			// orders are stored descending, so the entries are read back in reverse
	        for( String mention : mentions.snapshot().values() )
	        {
	        	ContentValues values = new ContentValues();
	        	values.put("key", mention);
	        	// For entries A, B, C the orders are 0, -1, -2. readMentions sorts ascending and
	        	// gets C, B, A.
	        	values.put("colOrder", i);
	        	db.insert("tableMentions", null, values);
	        	--i;
	        }
			db.close();
		}
	}

	/**
	 * Read mentions from the local cache
	 */
	private MentionSet readMentions() {
		// If no database can be opened this returns null, not an empty set.
		SQLiteDatabase db = manager.getSongBoxCache().readableDatabase();
		MentionSet mentions = null;
		if (db != null) {
			mentions = new MentionSet();
			Cursor c = null;
			try {
				// TODO: would be nice to limit the number read, in case
				// we somehow end up with a ton of mentions in there
				c = db.query("tableMentions",
						new String[] { "key" }, null, null, null,
						null, "colOrder");
				for (boolean first = ((c != null) && c.moveToFirst()); first; first = c
						.moveToNext()) {
					// read mentions, add them
					String mention = c.getString(0);
					// Null or empty keys are skipped, so a blank row never becomes a mention.
					if (!TextUtils.isEmpty(mention)) {
						mentions.add(mention);
					}
				}
			} catch (Exception e) {
				// keep whatever was read before the error
				return mentions;
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
		}
		return mentions;
	}

}
