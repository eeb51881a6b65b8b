/*
 * Describes one bitmap decode: the source url, a BitmapType, a caller-chosen id and optional
 * BitmapFactory.Options, plus the callback that should get the result. Cancelling drops the
 * callback reference, so the listener doubles as the flag that isCancelled reads. isEquivalent
 * compares two requests by url, id, type and decode options without relying on equals().
 */
package com.pelvazo.common.image;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.pelvazo.common.view.BitmapCache.BitmapType;

/**
 * Represents a request to decode bitmap content of a particular image.
 * Tracks its current destination callback handler (if applicable), can
 * be cancelled, and uniquely identifies the decode operation.
 */
public final class BitmapRequest {
    /**
     * Null means cancelled, so a request built with a null callback reports isCancelled() from the
     * start.
     */
    private BitmapDecodeCallback listener;
    private final String url;
    private final long id;
    private BitmapType type;
    /**
     * Stays null until setDecodeOptions is called, because the constructor never sets it.
     */
    private BitmapFactory.Options decodeOptions;
    
    public BitmapRequest(String url, BitmapType type, long id, BitmapDecodeCallback l) {
        this.url = url;
        this.type = type;
        this.id = id;
        this.listener = l;
    }

    public final void cancel() {
        this.listener = null;
    }
    
    public final boolean isCancelled() {
        return listener == null;
    }

    public final String getUrl() {
        return url;
    }

    public final BitmapDecodeCallback getListener() {
        return listener;
    }

    public final long getId() {
        return id;
    }
    
    public final BitmapType getType() {
        return type;
    }
    
    public final String getUrlHash() {
        // Hex of String.hashCode(): for example, url "a" hashes to 97 and yields "61". A null url
        // throws here, which is why toString checks for null first.
        return Integer.toHexString(url.hashCode());
    }

    public final BitmapFactory.Options getDecodeOptions() {
        return decodeOptions;
    }

    public final void setDecodeOptions(BitmapFactory.Options decodeOptions) {
        this.decodeOptions = decodeOptions;
    }
    
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Remote image loader request: ");
        builder.append(url).append(", [").append((url != null) ? getUrlHash() : "null").append("]");
        return builder.toString();
    }
    
    /**
     * Checks requests quickly for likely equivalence.  If the identity of the requests can't be
     * determined quickly, returns false.
     * <br><br>
     * 
     * NB: This won't perform a deep-equals as it is used for identity comparison, not 
     * normal equals().
     */
    public static boolean isEquivalent(BitmapRequest lhs, BitmapRequest rhs) {
        boolean isEquivalent = false;
        
        // The same reference, including both being null, counts as equivalent. One null and one
        // non-null falls through to false.
        if(lhs == rhs) {
            isEquivalent = true;
        } else if (lhs != null && rhs != null && TextUtils.equals(lhs.url, rhs.url)) {
            // TextUtils.equals treats two null urls as equal, so two requests without a url are
            // then told apart only by id, type and options.
            if(lhs.id == rhs.id && lhs.type == rhs.type && areOptionsEquivalent(lhs.decodeOptions, rhs.decodeOptions)) {
                isEquivalent = true;
            }
        }
        
        return isEquivalent;
    }
    
    private static boolean areOptionsEquivalent(BitmapFactory.Options lhs, BitmapFactory.Options rhs) {
        boolean areOptionsEquivalent = false;
        
        // Two null option sets are equivalent, while exactly one null makes the requests differ.
        if(lhs == rhs) {
            areOptionsEquivalent = true;
        } else if(lhs != null && rhs != null) {
            // Fields are compared with ==, so inTempStorage matches only when both sides point to
            // the same array, not to arrays with equal content.
            if(lhs.inDensity == rhs.inDensity &&
               lhs.inDither == rhs.inDither &&
               lhs.inInputShareable == rhs.inInputShareable &&
               lhs.inJustDecodeBounds == rhs.inJustDecodeBounds &&
               lhs.inPreferredConfig == rhs.inPreferredConfig &&
               lhs.inPurgeable == rhs.inPurgeable &&
               lhs.inSampleSize == rhs.inSampleSize &&
               lhs.inScaled == rhs.inScaled &&
               lhs.inScreenDensity == rhs.inScreenDensity &&
               lhs.inTargetDensity == rhs.inTargetDensity &&
               lhs.inTempStorage == rhs.inTempStorage)
            {
                areOptionsEquivalent = true;
                
                // Fields from later API levels are compared only when the running platform has
                // them: inPreferQualityOverSpeed from level 10, and inBitmap and inMutable from
                // level 11.
                if(Build.VERSION.SDK_INT >= 10) {
                    if(lhs.inPreferQualityOverSpeed != rhs.inPreferQualityOverSpeed) {
                        areOptionsEquivalent = false;
                    } 
                }
                
                if(Build.VERSION.SDK_INT >= 11) {
                    areOptionsEquivalent = areOptionsEquivalent && 
                            lhs.inBitmap == rhs.inBitmap &&
                            lhs.inMutable == rhs.inMutable;
                }
            }
        }
        
        return areOptionsEquivalent;
    }
    
    /**
     * Returns the same hash code for every request.
     */
    @Override
    public final int hashCode() {
        if(this.url != null) { this.url.hashCode(); }
        long id = this.id;
        if(this.type != null) { this.type.ordinal(); }  
        return 0;
    }
}
