package com.pelvazo.lyricplayer.android.cache.profiles;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvazo.common.Serializer;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.task.UserProfileTask;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem.DataOrigin;
import com.pelvazo.lyricplayer.android.cache.CacheOptions;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Represents an individual profile cache item.
 * 
 */
public final class ProfileCacheItem extends BaseCacheItem {

	/**
	 * These hold changes made while a database load is pending, and null means none. mergeData
	 * applies them to database data, then clears them.
	 */
	private Integer pendingDelta;
	private Integer pendingHits;
	private UserId userId;
	
	/** Constructor */
	public ProfileCacheItem(DataCacheManager executor, UserId userId) {
		super(executor);
		this.userId = userId;
	}
	
	/** Returns the user ID for this entry */
	public UserId getUserId() {
		return userId;
	}
	
	/** Defaults to 1 minute refresh interval */
	@Override
	protected long getRefreshInterval() {
		return 60 * 1000;
	}

	/** performs a profile fetch request */
	@Override
	protected void fetchFromNetwork(LinkedList requests) {
		// copy the user id to request, never sending a temporary cache UUID:
		final UserId queryId = new UserId(userId);
		String userId = queryId.getUuid();
		// Temporary UUIDs come from ProfileCache.fetchProfile when only a user name is known, so
		// such a query goes by name alone.
		if(!TextUtils.isEmpty(userId) && userId.startsWith("cache_temp_uuid_")) {
			queryId.setUuid(null);
		}

		UserProfileTask task = new UserProfileTask(createNetworkCallback(), manager.getProtocol(),
				queryId);
		task.useExtendedLimit();
		task.start();
	}

	/** Updates the user ID from the received profile data */
	@Override
    protected void onNetworkData(Object data, CacheOptions options) {
		ListenerProfileInfo profile = (ListenerProfileInfo)data;
		// might need to update the ID from light data:
		if(profile != null) {
			// The id is replaced only when the received one is valid and different. This happens
			// before super.onNetworkData, so anything it triggers sees the new id.
			UserId newUserId = new UserId(profile.getUserId(), profile.getDisplayName());
			if(newUserId.isValid()) {
				// adjust existing user, but keep the same object:
				if(!this.userId.equals(newUserId)) {
					this.userId = newUserId;
				}
			}
		}
		
		super.onNetworkData(data, options);
    }

	@SuppressWarnings("unchecked")
	@Override
	protected Object loadFromDb(final LinkedList requests) {
		String uuid = userId.getUuid();
		// A temporary UUID is non-empty and is passed to loadProfile as it is.
		if(!TextUtils.isEmpty(uuid)) {
			return manager.getUserProfilesCache().getProfile(uuid);
		}
		
		// this is to signal that the client shouldn't bother checking the
		// cache, so it can free up its resources
		return null;
	}

	/** store entry in the cache (for future requests) */
	@Override
	protected void saveToDb(final Object data, final LinkedList requests) {
		// For now we keep track of a single data instance.
		final ListenerProfileInfo profile = (ListenerProfileInfo) data;
		
		// require a good UUID even if we have other data in memory:
		if(!TextUtils.isEmpty(profile.getUserId())) {
			// write to the cache here:
			SQLiteDatabase db = manager.getUserProfilesCache().writableDatabase();
			if(db != null) {
				// Rows are keyed by the UUID inside the profile, not by this item's userId.
				String whereClause = "uuid=?";
				String[] whereArgs = { profile.getUserId() };
				try {
					// observe that we delete old entry here:
					db.delete("profiles", whereClause, whereArgs);
					
					// dump stuff into database
					Serializer serial = new Serializer<ListenerProfileInfo>();
					ContentValues values = new ContentValues();
					// If serialization throws, the old row is already deleted and this UUID ends
					// with no stored row.
					try {
						values.put("uuid", profile.getUserId());
						values.put("data", serial.serialize(profile));
						// The timestamp is stored in seconds, not milliseconds.
						values.put("last_used", System.currentTimeMillis() / 1000);
						db.insert("profiles", null, values);
					} catch(IOException e) {
						// serialization failed: the entry is not stored
					}
				} finally {
					// make sure database is closed
					db.close();
				}				
			}
		}
	}

	/** implements data merging requirements for the profile cache */
	@Override
	protected Object mergeData(final Object oldData, final Object newData, DataOrigin loaded, CacheOptions options) {
		ListenerProfileInfo oldProfile = (ListenerProfileInfo) oldData;
		ListenerProfileInfo newProfile = (ListenerProfileInfo) newData;
	
		// Adjust count in case we are reading from the database
		if(loaded == DataOrigin.DB) {
			// Only database-loaded data gets the pending changes. With network data they are
			// discarded below.
			if(pendingDelta != null) {
				adjustCount(newProfile, pendingDelta);
			}
			if(pendingHits != null) {
				adjustOtherCount(newProfile, pendingHits);
			}
		}
		
		// always reset pending count after load
		pendingDelta = null;
		pendingHits = null;

		// clearing out old profile from memory here
		if(oldProfile == null || !oldProfile.equals(newProfile)) {
			// use this as same profile in memory
			return newProfile;
		}

		// return old one for object stability:
		return oldProfile;
	}

	/** Returns a copy of the instance passed in */
	@Override
	protected Object applyLimit(final Object data, final LinkedList requests) {
		ListenerProfileInfo profile = (ListenerProfileInfo) data;
		return new ListenerProfileInfo(profile);
	}

	/** Adjusts the cached profile by the given delta. */
	public void applyDelta(int delta) {
		if(delta != 0) {
			if(hasPendingLoads()) {
				// a load is pending: keep the delta until the loaded data is merged
				int newDelta = (pendingDelta != null ? pendingDelta : 0) + delta;
				if(newDelta != 0) {
					pendingDelta = newDelta;
				} else {
					pendingDelta = null;
				}
			} else {
				// easy: could apply delta on current state here:
				adjustCount((ListenerProfileInfo)getData(), delta);
			}
		}
	}
	
	/** Adjusts the first number in the data profile */
	private void adjustCount(ListenerProfileInfo data, int delta) {
		if(data != null && delta != 0) {
			// may not be negative
			int newCount = Math.max(0, data.getFollowingCount() + delta);
			data.setFollowingCount(newCount);
			// The profile is changed in place and passed to dispatchData; nothing is written to
			// the database here.
			this.dispatchData(data);
		}
	}

	/** Increments the other number in the profile data */
	public void incrementHits() {
		if(hasPendingLoads()) {
			// a load is pending: keep the increment until the loaded data is merged
			int newHits = (pendingHits != null ? pendingHits.intValue() : 0) + 1;
			if(newHits != 0) {
				pendingHits = newHits;
			} else {
				pendingHits = null;
			}
		} else {
			// easy: could apply delta on current state here:
			adjustOtherCount((ListenerProfileInfo)getData(), 1);
		}
	}

	/** Adjusts the other number of the given profile data */
	private void adjustOtherCount(ListenerProfileInfo data, int delta) {
		if(data != null && delta != 0) {
			// only adjust a rank that is set (not negative)
			int hitCount = data.getRank();
			// A negative rank is left untouched, so hits never turn an unset rank into a count.
			if(hitCount >= 0) {
				// may not be negative
				int newCount = Math.max(0, hitCount + delta);
				data.setRank(newCount);
				this.dispatchData(data);
			}
		}
	}
}
