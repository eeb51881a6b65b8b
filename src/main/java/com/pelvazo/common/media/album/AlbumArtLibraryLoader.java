/*
 * Loads album art from the file path the media store gives for an album id, and keeps the file's
 * bytes and modification time in the disk cache. getMainImage resolves the path into extra once,
 * reads the cached headers into cacheState and then calls getArtData. getArtData compares the
 * file's lastModified with the cached one to report not modified, or else reads the whole file.
 * Depending on that result and okToRetry, getMainImage reports not modified, decodes the cached
 * copy, or decodes and stores fresh bytes. getArtData reads cacheState, so cacheState must be set
 * before each call.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelvazo.common.cache.DiskCacheEntry;
import com.pelvazo.common.http.CacheValidators;
import com.pelvazo.common.http.HttpUtils.NetworkRequestStatus;
import com.pelvazo.common.http.NetworkResult;
import com.pelvazo.common.http.TrimmedBytes;
import com.pelvazo.common.media.MediaStoreQueries;

import org.apache.http.HttpStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets the album art from the art file that the media library keeps for the album.
 */
final class AlbumArtLibraryLoader extends OperationBase {

    /**
     * Cached validators for this album's art, or null when there is no usable cache entry;
     * getArtData compares its lastModified with the file's, and setting it to null forces a full
     * read of the file.
     */
    private CacheValidators cacheState;

    public AlbumArtLibraryLoader(AlbumArtTask<?> task) {
        super(task, AlbumArtSource.LIBRARY, false);
    }

    @Override
    protected final Bitmap getMainImage(boolean okToRetry) {
        Bitmap outImage = null;
        
        // extra holds the resolved art file path across calls and is looked up only while it is
        // still null.
        if (extra == null) {
            // First time we fill the art file path
            extra = MediaStoreQueries.getAlbumArtPath(context, requestState.params.albumId);
            // the media library has no art for this album
            if (TextUtils.isEmpty(extra)) {
                new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" not found art for albumId=").append(requestState.params.albumId);
                // Reset to null so that a later call looks the path up again instead of keeping an
                // empty one.
                extra = null; 
                return null; 
            }
        }
        
        // this will update .cacheState with info about cache
        cacheState = RemoteImageLoader.readCacheHeaders(store.head(cacheKey()));

        if (request.isCancelled()) {
    		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" canceled after get cache data");
        	return null;
        }
        
        // This is a loop. Don't panic. It'll run at most 2 times, on the second time there will be no cacheState
        // Under this loop body, "outImage" will hold the decoded image or NULL in case of failure to obtain an image
        while (true) {  
            // Try to get the art data from the art file. Examine the status.
            // Different scenarios lead to different actions:
        	NetworkResult netResult = getArtData();
        	
            if (request.isCancelled()) {
        		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" canceled after getArtData");
            	return outImage;
            }

            // This status can arrive only while cacheState is set, because getArtData needs the
            // cached lastModified to report not modified.
            if (netResult.status == NetworkRequestStatus.SUCCEEDED_NOT_MODIFIED) {
        		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" - got not modified");
        		// file is unchanged from what it was when we cached
        		if (okToRetry) {
            		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" - report not modified");
            		// With okToRetry, the shared emptyBitmap signals not modified instead of
            		// decoding the cached copy.
            		return AlbumArtCache.emptyBitmap;
        		} else {
                	// get the art from cache
        	        outImage = decodeFromCache(null);
        	        if (outImage != null)
        	        	break;
            		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" - bad cache data");
            		if (request.isCancelled()) {
                		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" canceled after bad cache data");
                    	return outImage;
            		}
        	        // problem with cache data - remove
        	        cacheState = null;
        	        // cacheState is now null, so the next getArtData reads the full file and this
        	        // branch cannot be reached a second time.
        	        continue;
        		}
        	}

            // A null body covers a missing path, a directory, an empty file, a failed allocation,
            // a short read and any exception; a cached copy, if there is one, is the fallback.
            if (netResult.body == null) {
        		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" - got no art data st=").append(netResult.status).append(" code=").append(netResult.httpCode);
        		// couldn't get the art file
        		if (cacheState==null)
        			return null;
            			
        		if (okToRetry) {
            		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" - report not modified");
            		return AlbumArtCache.emptyBitmap;
        		} else {
                	// get the art from cache
        	        outImage = decodeFromCache(null);
        	        if (outImage != null)
        	        	return outImage;
            		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" - bad cache data");
        	        // problem with the art file and the cache data - remove the cache, no image we can return
            		store.delete(cacheKey());
            		return null;
        		}
            }

            outImage = RemoteImageLoader.decodeBitmap(netResult.body, options);
        	// When the file's bytes do not decode, any cached entry is deleted and null is
        	// returned, unless the request was cancelled first.
        	if (outImage == null) {
        		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" - decodeDataFromNetwork failed");
           		if (request.isCancelled()) {
            		new StringBuilder("AlbumArtCache2::OperationGetFromLibrary::getMainImage: ").append(describe()).append(" albumId=").append(requestState.params.albumId).append(" canceled after bad art data");
                	return outImage;
            		}
        		// we got a bad art file - remove it from cache
        		if (cacheState!=null)
        			store.delete(cacheKey());
            	return outImage;
        	}

        	// Persist the data to disk cache
            DiskCacheEntry cacheEntry = new DiskCacheEntry();
            cacheEntry.uri = cacheKey();
            // netResult carries the file's lastModified, and a later getArtData compares
            // cacheState.lastModified against the file's current value.
            RemoteImageLoader.writeCacheHeaders(cacheEntry, netResult, 0L);
            // Only the bytes actually held by the body are stored.
            store.put(cacheEntry, null, netResult.body.toTrimmedArray());
	
        	// Return the image
        	return outImage;
        }
        
        // Reached only through the break after a cached copy decodes on not modified.
        return outImage;
    }
    
    /**
     * Reads the art file at extra into a NetworkResult, mapping file problems to HTTP-like
     * statuses so that getMainImage can treat library art like network art.
     */
    private NetworkResult getArtData()
    {
    	NetworkResult outResult = new NetworkResult();
    	
    	File oldFile;
    	InputStream inStream = null;
    	
    	try {
    		oldFile = new File(extra);
    		// A missing path and a path that is not a regular file both report FAILED_CODE with
    		// 404.
    		if (!oldFile.exists()) {
    	        new StringBuilder("AlbumArtCache2::OperationGetCustom::getArtData: ").append(describe()).append(" [").append(extra).append("] albumId=").append(requestState.params.albumId).append(" art file not found");
    			outResult.status = NetworkRequestStatus.FAILED_CODE;
    			outResult.httpCode = HttpStatus.SC_NOT_FOUND;
    			return outResult;
    		}
    		if (!oldFile.isFile()) {
    	        new StringBuilder("AlbumArtCache2::OperationGetCustom::getArtData: ").append(describe()).append(" [").append(extra).append("] albumId=").append(requestState.params.albumId).append(" - art not a file");
    			outResult.status = NetworkRequestStatus.FAILED_CODE;
    			outResult.httpCode = HttpStatus.SC_NOT_FOUND;
    			return outResult;
    		}
    		outResult.lastModified = oldFile.lastModified();
    		
    		// Reports not modified only when the cache allows a conditional check and the
    		// millisecond timestamps match exactly; for example, cached 1000 and current 1000
    		// gives not modified, while 1000 against 2000 reads the file.
    		if (cacheState != null && cacheState.useConditional && cacheState.lastModified == outResult.lastModified) {
    	        new StringBuilder("AlbumArtCache2::OperationGetCustom::getArtData: ").append(describe()).append(" [").append(extra).append("] albumId=").append(requestState.params.albumId).append(" - art not modified");
    			outResult.status = NetworkRequestStatus.SUCCEEDED_NOT_MODIFIED;
    			outResult.httpCode = HttpStatus.SC_NOT_MODIFIED;
    			return outResult;
    		}
    		
    		long size = oldFile.length();
    		// An empty file returns with no body and the status left as it was created.
    		if (size <= 0) {
    	        new StringBuilder("AlbumArtCache2::OperationGetCustom::getArtData: ").append(describe()).append(" art empty file [").append(extra).append("] albumId=").append(requestState.params.albumId).append(" sz=").append(size);
    			return outResult;
    		}
    		
    		try {
    			// The whole file is buffered in memory; catching Throwable also covers an
    			// OutOfMemoryError from this allocation.
    			outResult.body = new TrimmedBytes(new byte[(int)size], (int)size);
    		} catch (Throwable e) {
    	        new StringBuilder("AlbumArtCache2::OperationGetCustom::getArtData: ").append(describe()).append(" allocation failed: sz=").append(size);
    			outResult.status = NetworkRequestStatus.FAILED_EXCEPTION;
    			return outResult;
    		}
        	
    		inStream = new FileInputStream(oldFile);
    		// A single read call must return exactly size bytes; any other count drops the body.
    		int tot = inStream.read(outResult.body.data);
    		
    		if (tot!=size) {
    	        new StringBuilder("AlbumArtCache2::OperationGetCustom::getArtData: ").append(describe()).append(" [").append(extra).append("] albumId=").append(requestState.params.albumId).append(" - read failed: ")
    	        		.append(" sz=").append(size).append(" cnt=").append(tot);
    			outResult.body = null;
    			return outResult;
    		}

    		outResult.status = NetworkRequestStatus.SUCCEEDED_WITH_DATA;
    		return outResult;
    		
    	} catch (Exception e) {
    		new StringBuilder("AlbumArtCache2::OperationGetCustom::getArtData: ").append(describe()).append(" loading failed [").append(extra).append("] albumId=").append(requestState.params.albumId);
    		// Any exception from opening or reading yields FAILED_EXCEPTION with no body.
    		outResult.status = NetworkRequestStatus.FAILED_EXCEPTION;
    		outResult.body = null;
    		return outResult;
    	} finally {
    		// The stream is closed whether or not the read succeeded, and close errors are
    		// ignored.
    		if (inStream!=null)
    			try { inStream.close(); } catch (IOException e) { }
    	}    	
    }
}
