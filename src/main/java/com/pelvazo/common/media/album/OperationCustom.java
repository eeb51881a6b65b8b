/*
 * Reads, stores and exports custom album art in the disk cache under keys with source CUSTOM. The
 * base execute calls getMainImage: with extra data requested, it only checks presence and returns
 * a marker; otherwise it decodes the stored main entry. put encodes a bitmap and writes it under
 * the key. exportImage writes a copy under a separate key that expires after one hour.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelvazo.common.cache.DiskCacheEntry;

/**
 * Operation for custom album art.
 */
final class OperationCustom extends OperationBase {

	public OperationCustom(AlbumArtTask<?> request, boolean useTitle) {
		super(request, AlbumArtSource.CUSTOM, useTitle);
	}

	@Override
	protected final Bitmap getMainImage(boolean includeRequestExtraData) {
		Bitmap mainImage = null;
		// A null head result means no entry for this key, so nothing is decoded.
		if (store.head(cacheKey()) == null) {
			new StringBuilder("AlbumArtCache2::OperationCustom::getMainImage: ").append(describe()).append(" not found");
		} else {
			
			// Only report that the image is present, without decoding it
			if (includeRequestExtraData) {
				// execute treats the shared emptyBitmap as present but unmodified and then looks
				// for a stored specialized copy.
				mainImage = AlbumArtCache.emptyBitmap;
			} else {
				// A null path reads the main, unspecialized entry; decodeFromCache deletes data it
				// cannot decode.
				Bitmap bitmap = decodeFromCache(null);
				if (null == bitmap) {
					new StringBuilder("AlbumArtCache2::OperationCustom::getMainImage: ").append(describe()).append(" decodeStreamFromCache failed");
				} else {
					mainImage = bitmap;
				}		
			}
		}

		return mainImage;
	}
	
	public final boolean put(Bitmap mainImage) {
		boolean cached = false;
		
		try {
			byte[] data = null;
			// A null image leaves data null, making the put below the same null-data write the
			// base uses to discard bad entries.
			if (null != mainImage) {
				data = AlbumArtCache.encodeImage(mainImage);  					
				if (null == data) {
					new StringBuilder("AlbumArtCache2::OperationCustom::put: ")
						.append(describe()).append(" encodeImage failed");					
					return cached;
				}
			}
			
			DiskCacheEntry entry = new DiskCacheEntry();
			entry.uri = cacheKey();
			store.put(entry, (String) null, data);

			// True only means put did not throw; its return value is not checked.
			cached = true;
		} catch (Exception e) {
			new StringBuilder("AlbumArtCache2::OperationCustom::put: ")
				.append(describe()).append(" failed");
		}
		
		return cached;
	}
	
	/**
	 * Store the specified bitmap in the disk cache under an export key.
	 * @return the path returned by the cache, or null on errors
	 */
	public final String exportImage(Bitmap mainImage) {
		String uri = null;
		
		try {
			if (null == mainImage) {
				new StringBuilder("AlbumArtCache2::OperationCustom::export: ").append(describe()).append(" no image");
			} else {
				// Must be set before the first cacheKey call, since the key is built once and
				// cached; it adds the u=export parameter.
				this.extra = "export";
				byte[] data = AlbumArtCache.encodeImage(mainImage);
				if (null == data) {
					new StringBuilder("AlbumArtCache2::OperationCustom::export: ").append(describe()).append(" encodeImage failed");
				} else {					
					DiskCacheEntry entry = new DiskCacheEntry();
					entry.uri = cacheKey();
					// 3600000 ms is 60 × 60 × 1000, one hour.
					entry.timeExpire = System.currentTimeMillis() + 3600000l;  // export entries are only valid for 1 hour
					
					String path = store.put(entry, (String) null, data);
					// A null or empty path counts as failure, so null is returned.
					if (TextUtils.isEmpty(path)) {
						new StringBuilder("AlbumArtCache2::OperationCustom::export: ")
							.append(describe()).append(" put failed");					
					} else {
						uri = path;
					}
				}	
			}
		} catch (Exception e) {
			new StringBuilder("AlbumArtCache2::OperationCustom::export: ")
				.append(describe()).append(" failed");
		}
		return uri;
	}
}
