/*
 * Holds an album as a lookup result that can be used both as a lookup input and as an intent
 * target.
 */
package com.pelvazo.common.lookup;

import com.pelvazo.common.model.AlbumInfo;

public final class AlbumLookupResult extends LookupResult implements LookupTarget, LookupSource {
	public AlbumInfo album;
}
