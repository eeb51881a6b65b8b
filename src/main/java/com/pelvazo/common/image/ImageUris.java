/*
 * Builds string URIs with the custom avatar and artistart schemes, carrying the identifier and
 * size as query parameters for the internal image loaders.
 */
package com.pelvazo.common.image;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvazo.common.twapi.AvatarSize;

/**
 * Utility for building URIs for the internal image loaders.
 */
public final class ImageUris {
    public static String avatarUri(String uuid, AvatarSize size) {
        Uri.Builder uriBuilder = Uri.parse("avatar:///").buildUpon();
        
        // Empty or null values are left out rather than written as blank parameters, and a null
        // size likewise adds no size parameter.
        if(!TextUtils.isEmpty(uuid)) {
            uriBuilder.appendQueryParameter("uuid", uuid);
        }
        
        if(size != null) {
            // The enum constant's name() is the stored value, so renaming a constant changes the
            // URIs produced.
            uriBuilder.appendQueryParameter("size", size.name());
        }
        
        return uriBuilder.build().toString();
    }
    
    public static String artistArtUri(String artistName, AvatarSize size) {
        Uri.Builder uriBuilder = Uri.parse("artistart:///").buildUpon();
        
        if(!TextUtils.isEmpty(artistName)) {
            uriBuilder.appendQueryParameter("title", artistName);
        }
        
        if(size != null) {
            uriBuilder.appendQueryParameter("size", size.name());
        }
        
        return uriBuilder.build().toString();
    }
}
