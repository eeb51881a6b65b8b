/*
 * Broadcast receiver with two jobs. An intent carrying the storage cache service action starts
 * StorageCacheService, and media mounted, unmounted or eject events are forwarded to the storage
 * cache's onStorageEvent. newServiceIntent builds the explicit intent that reaches the first
 * branch.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvazo.common.IntentUtils;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;

public class StorageCacheReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		new StringBuilder("StorageCacheReceiver::onReceive: intent=").append(intent).append(" extras=")
				.append(IntentUtils.describeExtras(intent));
    	if (intent == null) {
    		return;
    	}
        try {
            final String a = intent.getAction();
            
            if (StorageCacheService.ACTION_STORAGE_CACHE_SERVICE.equals(a)) {
            	StorageCacheService.start(context);
            } 
            else if (
            		Intent.ACTION_MEDIA_MOUNTED.equals(a) || 
            		Intent.ACTION_MEDIA_UNMOUNTED.equals(a) || 
            		Intent.ACTION_MEDIA_EJECT.equals(a)) {
            	// The cast expects the application class to be LyricPlayerLib; a
            	// ClassCastException here, like any other error, is caught below.
            	final LyricPlayerLib app = (LyricPlayerLib)context.getApplicationContext();
            	final DataCacheManager cache = app.getDataCache();
            	// Either the data cache or its storage cache may be absent, and then the event is
            	// dropped.
            	if (cache != null) {
            		final StorageCacheImpl scache = cache.getStorageCache();
            		if (scache != null) {
            			scache.onStorageEvent(intent);
            		}
            	}
            }
        } catch (Throwable t) {
            new StringBuilder("StorageCacheReceiver::onReceive: failed: intent=").append(intent).append(" extras=")
            		.append(IntentUtils.describeExtras(intent));
        }
    }
	
	static Intent newServiceIntent(final Context context) {
		// Targets this receiver by class, so delivery does not depend on an intent filter.
		final Intent intent = new Intent(context, StorageCacheReceiver.class);
		intent.setAction(StorageCacheService.ACTION_STORAGE_CACHE_SERVICE);
		return intent;
	}
}
