package com.pelvazo.common.media.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvazo.common.cache.DiskCache;
import com.pelvazo.common.cache.DiskCacheEntry;
import com.pelvazo.common.util.BitmapUtil;

/**
 * One lookup of one art source for one task. The disk key comes from the source, artist, album, an
 * optional title and extra.
 */
abstract class OperationBase {
	public final AlbumArtTask<?> request;
	public final AlbumArtCache cache;
	public final Context context;
	public final DiskCache store;
	public final BitmapFactory.Options options;
	public final AlbumArtSource source;
	public final AlbumArtKey requestState;
	public final boolean useTitle;
	
	/** used for cache keys, to further differentiate those from entries having no extra data */
	protected String extra;
	
	/**
	 * Create an operation for the given task and art source.
	 */
	public OperationBase(AlbumArtTask<?> request, AlbumArtSource source, boolean useTitle) {
		this.request = request;
		cache = request.store;
		context = cache.context;
		this.store = cache.cacheStore;
		this.options = cache.decodeOptions;
		this.source = source;
		this.requestState = request.key;
		this.useTitle = useTitle;
	}

	protected final String describe() {
		StringBuilder message = new StringBuilder("src=");
		message.append(source).append(" fsng=").append(useTitle);
		message.append(" req[").append(this.requestState.params).append("]");
		return message.toString();
	}

	/**
	 * Loads the image of the request from cache, specializing (reflecting/scaling) and caching it when needed.
	 * @return the image, or null if it isn't available
	 */
	public final Bitmap execute() {		
		Bitmap result = null;
		Bitmap mainImage = null;  // unspecialized image

		try {
			// If we just want to ensure existence, that's even easier:
			if (requestState.hasNoSize) {
				// The decoded main image is returned unscaled. No specialized copy is read or
				// written.
				mainImage = getMainImage(false);
				if (null == mainImage) {
					new StringBuilder("AlbumArtCache2::OperationBase::execute: ")
						.append(describe()).append(" no main image(snn)");
				} else {
					result = mainImage;
				}
			} else {
				// Getting the main image is the first required step
				mainImage = getMainImage(true);
				if (null == mainImage) {
					new StringBuilder("AlbumArtCache2::OperationBase::execute: ")
						.append(describe()).append(" no main image");
				} else {
					if (mainImage == AlbumArtCache.emptyBitmap) {
						// Non-null empty image means the main image is there, but it hasn't been modified: try the stored specialized image
						new StringBuilder("AlbumArtCache2::OperationBase::execute: ")
							.append(describe()).append(" main not modified");
						// The specialized copy sits in the same entry as the main image, under the
						// path derived from requestState.
						result = decodeFromCache(requestState.getQuery());
						if (null == result) {
							// No specialized image: load the main image so that it can be specialized
							mainImage = getMainImage(false);
							if (null == mainImage) {
								new StringBuilder("AlbumArtCache2::OperationBase::execute: ")
									.append(describe()).append(" no main image yet");					
							}
						} else {
							new StringBuilder("AlbumArtCache2::OperationBase::execute: ")
								.append(describe()).append(" got specialized");
						}
					}
					if (null == result && null != mainImage) {
						// Main image is present: just see whether we need to create the specialized version
						if (requestState.params.reflect || mainImage.getWidth() != requestState.params.width || mainImage.getHeight() != requestState.params.height) {
							result = specialize(mainImage);  // long-run
							if (null == result) {
								new StringBuilder("AlbumArtCache2::OperationBase::execute: ")
									.append(describe()).append(" specialize failed");
							} else {	
								saveSpecialized(result);  // Disk I/O, no throw
							}
						} else {
							result = mainImage;
						}
					}
				}
			}
		} catch (Exception e) {
			new StringBuilder("AlbumArtCache2::OperationBase::execute: ").append(describe()).append(" failed");
		} finally {
			// Runs on every path, including exceptions. It frees the decoded main image unless it
			// is the returned bitmap or the shared sentinel.
			if (mainImage != null && mainImage != AlbumArtCache.emptyBitmap && mainImage != result) {
				mainImage.recycle();
			}
		}

		return result;
	}

	/**
	 * Load the main image (whatever it be) from cache, or null if it isn't there (requiring outside action)
	 */
	protected abstract Bitmap getMainImage(boolean includeRequestExtraData);
	
	/**
	 * Reads the entry at cacheKey under path (null for the main image). Missing or empty data
	 * returns null. Undecodable data is overwritten with null so it is not decoded again.
	 */
	protected final Bitmap decodeFromCache(String path) {
		Bitmap bitmap = null;
		byte[] data = store.get(this.cacheKey(), path);
		if (data != null && data.length > 0) {
			try {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				if (bitmap == null) {
					new StringBuilder("AlbumArtCache2::OperationBase::decodeStreamFromCache: ")
						.append(describe()).append(" stream[").append(path).append("]  decodeByteArray failed");
				}
			} catch (Throwable e) {  // NOPMD.AvoidCatchingThrowable
				new StringBuilder("AlbumArtCache2::OperationBase::decodeStreamFromCache: ")
					.append(describe()).append(" stream[").append(path).append("]  decodeByteArray failed");
			}
			if (null == bitmap) {
				// Since it cannot be decoded, we will delete the cached resource to prevent further errors.
				new StringBuilder("AlbumArtCache2::OperationBase::decodeStreamFromCache: ")
					.append(describe()).append(" stream[").append(path).append("]  bad cache data will be deleted");
				
				DiskCacheEntry entry = new DiskCacheEntry();
				entry.uri = this.cacheKey();
				store.put(entry, path, null);
			}
		} else {
			new StringBuilder("AlbumArtCache2::OperationBase::decodeStreamFromCache: ")
				.append(describe()).append(" stream[").append(path).append("] no data");
		}
		return bitmap;
	}

	/**
	 * Store the specialized version of the image in the cache.
	 */
	private void saveSpecialized(Bitmap specialized) {
		try {
			if (null == specialized) {
				// Well, again, nothing we can do!
				new StringBuilder("AlbumArtCache2::OperationBase::saveSpecializedToCache: ")
					.append(describe()).append(" no image");
			} else {
				byte[] data = AlbumArtCache.encodeImage(specialized);  					
				if (null == data) {
					new StringBuilder("AlbumArtCache2::OperationBase::saveSpecializedToCache: ")
						.append(describe()).append(" encodeImage failed");					
				} else {					
					DiskCacheEntry entry = new DiskCacheEntry();
					entry.uri = cacheKey();
					store.put(entry, this.requestState.getQuery(), data);
				}	
			}
			
		} catch (Exception e) {
			new StringBuilder("AlbumArtCache2::OperationBase::saveSpecializedToCache: ")
				.append(describe()).append(" failed");
		}
	}
    
	/**
	 * Reflect (if requested) and scale the base image to the requested size.
	 * @return the specialized image, or null on failure
	 */
	private Bitmap specialize(Bitmap rawImage) {
		// If scaling fails, specialized stays null and a reflection is recycled in finally. The
		// reflected != specialized check keeps a bitmap that createScaledBitmap returned
		// unchanged.
		Bitmap reflected = null;
		Bitmap specialized = null;

		try {
			if (requestState.params.reflect) {
				reflected = BitmapUtil.createReflection(rawImage, requestState.params.width, requestState.params.height);
				if (null == reflected) {
					new StringBuilder("AlbumArtCache2::OperationBase::specialize: ").append(describe()).append(" getReflectedBitmap failed");
					return null;
				}
			}
			specialized = Bitmap.createScaledBitmap(null != reflected? reflected : rawImage, requestState.params.width, requestState.params.height, true);
		} catch (Throwable e) {  // NOPMD.AvoidCatchingThrowable
			new StringBuilder("AlbumArtCache2::OperationBase::specialize: ").append(describe()).append(" failed");
		} finally {
			if (reflected != null && reflected != rawImage && reflected != specialized) {
				reflected.recycle();
			}
		}
		return specialized;
	}
	
	/**
	 * Return (and lazily generate) the cache key of the current operation.
	 */
	protected final String cacheKey() {
		// Memoized on the first call: later changes to extra or params do not alter the key.
		if (null != cachedUri) {
			return cachedUri;
		}
	    Uri.Builder b = Uri.parse("albumart:///").buildUpon();
	    b.appendQueryParameter("src", source.key);

	    b.appendQueryParameter("artist", requestState.params.artist);
	    if (this.requestState.hasAlbum) {
		    b.appendQueryParameter("album", requestState.params.album);    	
	    }
		// The title is added only when useTitle is set, so per-song keys differ from album-level
		// keys.
		if (useTitle && requestState.hasSong) {
			b.appendQueryParameter("title", requestState.params.title);
		}
		
		if (!TextUtils.isEmpty(extra)) {			
			b.appendQueryParameter("u", extra);
		}		
		String uri= b.build().toString();
		cachedUri = uri;
		return uri;  
	}
	private String cachedUri;	
	
}
