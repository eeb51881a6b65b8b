package com.pelvazo.lyricplayer.android.cache.profiles;

import android.text.TextUtils;

import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem;
import com.pelvazo.lyricplayer.android.cache.BaseItemCache;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.CancellableHandler;
import com.pelvazo.lyricplayer.android.cache.CancellableHandler.DataMode;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;

import java.util.Iterator;

/**
 * Interface to the profile cache, whose purpose it is to ensure that only
 * one request it ever made for a profile, and return the
 * results of this request to any number of callers interested in a particular
 * profile.
 * 
 */
public final class ProfileCache extends BaseItemCache {

	DataCacheManager manager;
	private ProfileCacheItem ownItem;

	/** Constructor */
	public ProfileCache(DataCacheManager manager) {
		super(50);	// room for 50 items in memory here
		this.manager = manager;
	}

	/** Overrideable generator for profile items */
	@Override
	protected BaseCacheItem createItem(Object key) {
		String keyString = (String) key;
		// Items created here have a UUID and no user name.
		return new ProfileCacheItem(manager, new UserId(keyString, null));
	}

	/**
	 * Obtains profile data for the given user.  A 
	 * non-blank UUID or username must be set.  If neither is provided,
	 * an IllegalArgumentException is thrown.
	 * 
	 * @param user
	 *            the user to get the profile for
	 * @param listener
	 *            a callback receiver to handle data
	 * @return the cancellable handle for this request
	 */
	public Cancellable getProfile(UserId user, CacheCallback<ListenerProfileInfo> listener) {
		return fetchProfile(user, listener);
	}

	public Cancellable fetchProfile(UserId user, CacheCallback<ListenerProfileInfo> requestListener) {
		CancellableHandler<ListenerProfileInfo> handler = new CancellableHandler<ListenerProfileInfo>(requestListener);
		handler.setDataMode(DataMode.USUAL);

		String userUuid = user.getUuid();
		ProfileCacheItem item = null;
		
		if(TextUtils.isEmpty(userUuid)) {
			// search direct User ID instead:
			String userName = user.getUsername();
			if(TextUtils.isEmpty(userName)) {
				throw new IllegalArgumentException("user id is empty");
			}
			
			// search the existing items for this user name:
			Iterator<BaseCacheItem<ListenerProfileInfo, CancellableHandler<ListenerProfileInfo>>> iterator = getAllItems()
					.iterator();
			// This is a linear scan over all items. The first item whose user name matches
			// exactly, case included, is used.
			while(iterator.hasNext()) {
				ProfileCacheItem searchItem = (ProfileCacheItem)iterator.next();
				if(userName.equals(searchItem.getUserId().getUsername())) {
					item = searchItem;
					break;
				}
			}
			
			if(item == null) {
				// invent new UUID and a new item:
				// this is likely causing an eventual fetch of the profile data:
				userUuid = "cache_temp_uuid_" + System.currentTimeMillis();
				UserId fakeId = new UserId(userUuid, userName);
				item = new ProfileCacheItem(manager, fakeId);
			} else {
				// The existing item's current UUID becomes the key passed to putItem.
				userUuid = item.getUserId().getUuid();
			}
		} else {
			// check the cache for an item with this UUID:
			item = (ProfileCacheItem)getItem(userUuid);
			if(item == null) {
				// Special case: if this is the logged-in user, use (or create) the ownItem
				final LocalUserAccount loginAccount = (LocalUserAccount)manager.getProtocol().getUserAccount();
				// The current account must be a LocalUserAccount or this cast throws. Only when
				// its login name equals the UUID is the item shared as ownItem, which count and
				// hit changes go through.
				if(loginAccount.isLoggedIn() && TextUtils.equals(loginAccount.getEffectiveUuid(), userUuid)) {
					// a new item when another account signed in since
					if(ownItem == null || !TextUtils.equals(ownItem.getUserId().getUuid(), userUuid)) {
						ownItem = new ProfileCacheItem(manager, user);
					}
					
					item = ownItem;
				} else {
					item = new ProfileCacheItem(manager, user);
				}
			}
		}
		
		// Every path reaches here with a non-null item and key.
		putItem(userUuid, handler, item);
		return handler;
	}

	/**
	 * Called when the in-memory items are cleared from the cache.
	 */
	@Override
	protected void onCleared() {
		// we also want to throw away entries in the database:
		manager.execute(new ProfileCacheCleaner(this));
		clearOwnItem();
	}

	/** Updates the profile for the user ID given */
	public void updateProfile(final ListenerProfileInfo updated) {
		// Profiles not in memory are not updated, and nothing is written to the database from
		// here.
		ProfileCacheItem item = (ProfileCacheItem)lookupItem(updated.getUserId());
		if(item != null) {
			item.saveUserData(updated);
		}
	}

	/** Adjusts the user's own following count by the given delta */
	public void adjustOwnCount(final int delta) {
		// A zero delta does nothing, not even the fetch of the own profile.
		if(delta != 0) {
			ProfileCacheItem item = getOwnItem();
			if(item != null) {
				item.applyDelta(delta);
			}
		}
	}

	/** Increments "number of hits" on the user's own profile */
	public void incrementOwnHits() {
		ProfileCacheItem item = getOwnItem();
		if(item != null) {
			item.incrementHits();
		}
	}

	/** Requests deletion of the cached item holding info for the logged-in user */
	public void clearOwnItem() {
		// Only this field is reset here; the next own-profile call fetches again.
		ownItem = null;
	}

	/** Returns the item for the user's own profile */
	private ProfileCacheItem getOwnItem() {
		// if own item isn't set just yet, then request the item
		if(ownItem == null) {
			// request the logged-in user data if not there:
			final LocalUserAccount loginAccount = (LocalUserAccount)manager.getProtocol().getUserAccount();
			if(loginAccount.isLoggedIn()) {
				// The listener ignores the result. If ownItem is still null after this call, the
				// caller's change is skipped.
				fetchProfile(loginAccount.getUserId(), new ProfileNoopListener(this));
			}
		}

		return ownItem;
	}
}
