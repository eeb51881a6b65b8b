package com.pelvazo.common.media.album;

import android.graphics.Bitmap;
import android.net.Uri;

import com.pelvazo.common.cache.DiskCacheEntry;
import com.pelvazo.common.http.CacheValidators;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.http.HttpUtils.NetworkRequestStatus;
import com.pelvazo.common.http.NetworkResult;
import com.pelvazo.common.twapi.AlbumArtSize;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;

import org.apache.http.HttpStatus;

/**
 * Fetches art from the art service URL. It sends conditional requests against the disk cache entry
 * and retries transient failures.
 */
final class GetFromNetworkOperation extends OperationBase {

    private CacheValidators cacheState;

    /**
     * Field initializers run after the super constructor, so cache must already be set by
     * OperationBase.
     */
    private final PelvaZoProtocol albumArtApi = cache.networkClient;

    private final boolean networkEnabled;
	
    private final AlbumArtSize size;

    public GetFromNetworkOperation(AlbumArtTask<?> task, AlbumArtSize size, boolean cacheImage, boolean networkEnabled) {
        super(task, AlbumArtSource.NETWORK, cacheImage);
        this.size = size;
        this.networkEnabled = networkEnabled;
    }

    @Override
    protected final Bitmap getMainImage(boolean okToRetry) {
        Bitmap outImage = null;
        
        // extra holds the request URL, built once and reused on later calls.
        if (extra == null)
        	buildNetworkUrl();
        
        // this will update .cacheState with info about cache
        cacheState = RemoteImageLoader.readCacheHeaders(store.head(cacheKey()));

        if (request.isCancelled()) {
    		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" canceled after getCacheData");
        	return null;
        }

        // The cached entry is used without any request when the network is disabled or the entry
        // has no validators for a conditional request.
        if (cacheState != null && (!networkEnabled || !cacheState.useConditional)) {
            if (!networkEnabled)
        		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - network not enabled");
            else
        		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - no chance to optimize");

            if (okToRetry) {
        		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - report not modified");
            	return AlbumArtCache.emptyBitmap;
        	} else {
                // get the art from cache
    	        outImage = decodeFromCache(null);
    	        if (outImage != null)
    	        	return outImage;
    	        // The network is off and the cache could not be decoded, so nothing can be
    	        // returned.
    	        if (!networkEnabled) {
            		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - bad cache data - network not allowed");
    	        	return outImage;
    	        }
        		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - bad cache data - will continue with no item");
    	        // Cleared so the request below is unconditional and fetches the full body.
    	        cacheState = null;
                if (request.isCancelled()) {
            		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" canceled before main");
                	return outImage;
                }
        	}
        }

        // With the network disabled and no cached entry there is nothing to return.
        if (!networkEnabled)
            return outImage;

        // This is a loop. Don't panic. Network failures are retried up to 3 times; after bad cache data
        // it starts over with no cacheState and a fresh retry counter
        // Under this loop body, "outImage" will hold the decoded image or NULL in case of failure to obtain an image
        // The retry counter will be held in "netRetryCounter"
        for (int netRetryCounter = 0; true; ) {  
            // Try to get the art data, possibly using network. Examine network status.
            // Different scenarios lead to different actions:
        	NetworkResult netResult = HttpUtils.fetchNetworkData(albumArtApi.newSignedRequest(extra).build(), cacheState, netRetryCounter);

            if (request.isCancelled()) {
        		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" canceled after getNetworkData at retry ").append(netRetryCounter);
            	return outImage;
            }

            if (netResult.status == NetworkRequestStatus.SUCCEEDED_NOT_MODIFIED) {
        		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - got not modified at retry ").append(netRetryCounter);
        		// file is unchanged from what it was when we cached
        		if (okToRetry) {
                    new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - report not modified at retry ").append(netRetryCounter);
                    return AlbumArtCache.emptyBitmap;
        		} else {
                	// get the art from cache
        	        outImage = decodeFromCache(null);
        	        if (outImage != null)
        	        	break;
                    if (request.isCancelled()) {
                		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" canceled after not-modified at retry ").append(netRetryCounter);
                    	return outImage;
                    }

                	new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - bad cache data at retry ").append(netRetryCounter);
        	        // problem with cache data - remove and start over
        	        cacheState = null;
        	        // The unconditional request that follows gets the full three attempts again.
        	        netRetryCounter = 0;
        	        continue;
        		}
        	}

            // Storing happens only after a successful decode, so undecodable bytes never reach the
            // disk cache.
            if (netResult.body != null) {
            	// got art - cache the body and return the decoded image
	            outImage = RemoteImageLoader.decodeBitmap(netResult.body, options);
	            if (outImage != null)
	        	{
	            	// Persist the data to disk cache
	                DiskCacheEntry cacheEntry = new DiskCacheEntry();
	                cacheEntry.uri = cacheKey();
	                RemoteImageLoader.writeCacheHeaders(cacheEntry, netResult, -1702967296L);
	                store.put(cacheEntry, null, netResult.body.toTrimmedArray());
		
		            return outImage;
	        	}	
	        	
	            if (request.isCancelled()) {
	        		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" canceled after bad network data at retry ").append(netRetryCounter);
	            	return outImage;
	            }
	            
	            // problem with network response - remove the cache
	            if (cacheState != null)
	                store.delete(cacheKey());
	            return outImage;
            }

            // Non-successful http code arrived from the server
            if (netResult.status == HttpUtils.NetworkRequestStatus.FAILED_CODE && (
            		netResult.httpCode == HttpStatus.SC_NOT_FOUND || netResult.httpCode == HttpStatus.SC_NO_CONTENT)) {
            	// on these codes - we remove the cache - in these cases the file itself does not exist
                new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" http=").append(netResult.httpCode)
                		.append("- not found - at retry ").append(netRetryCounter);
	            // problem with network response - remove the cache
	            if (cacheState != null)
	                store.delete(cacheKey());
	            return outImage;
            }
            
            // Kept separate so that a non-retryable failure still logs the attempt count it ended
            // on.
            int nextRetryCounter = netRetryCounter;
	        // failed exception is NOT permanent failure - we retry
            if (netResult.status == HttpUtils.NetworkRequestStatus.FAILED_EXCEPTION 
            		|| netResult.httpCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
	        	// Only exceptions and HTTP 500 are retried. Counter values 0, 1 and 2 allow three
	        	// requests in all; after the third failure it reaches 3 and falls through. Other
	        	// codes go straight to the cache fallback.
	        	nextRetryCounter++;
	        	// network exception - retry
	        	if (nextRetryCounter < 3) {
	                new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" st=").append(netResult.status).append(" http=").append(netResult.httpCode)
	                		.append("- not found - at retry ").append(netRetryCounter).append(" - will retry");
	                netRetryCounter = nextRetryCounter;
	        		continue;
	        	}
            }
            
            // if we got this far it means failure or even permanent failure - no point 
            // in trying again - just get the data from cache
            
            new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" st=").append(netResult.status).append(" http=").append(netResult.httpCode)
            		.append("- no data - at retry ").append(netRetryCounter).append(" -  that's enough");
		
            // Retries are exhausted or the failure is permanent, so fall back to the cached copy
            // if there is one.
            if (cacheState!=null) {
        		if (okToRetry) {
            		new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - report not modified at retry ").append(nextRetryCounter);
            		return AlbumArtCache.emptyBitmap;
        		} else {
	                // get the art from cache
		            outImage = decodeFromCache(null);
		            if (outImage != null)
		    {
            		break;
		    }
                    new StringBuilder("AlbumArtCache2::OperationGetFromNetwork::getMainImage: ").append(describe()).append(" artsz=").append(size).append(" - bad cache data at retry ").append(nextRetryCounter);
        		}
            }

            // No cached entry, or it failed to decode. outImage stays null and the entry is left
            // in place.
            break;
        }
        
        return outImage;
    }

    /**
     * artist is always sent; album only when present; song only when useTitle is set and a title
     * exists. Uri.Builder encodes each value.
     */
    private void buildNetworkUrl()
    {
		Uri.Builder urlBldr = Uri.parse(ApiUrls.getAlbumArtUrl).buildUpon();
		urlBldr.appendQueryParameter("artist", requestState.params.artist);
		if (requestState.hasAlbum)
			urlBldr.appendQueryParameter("album", requestState.params.album);
		if (useTitle && requestState.hasSong)
			urlBldr.appendQueryParameter("song", requestState.params.title);
		urlBldr.appendQueryParameter("size", size.sizeName);
        urlBldr.appendQueryParameter("udi", "false");
		extra = urlBldr.build().toString();    	
    }
}
