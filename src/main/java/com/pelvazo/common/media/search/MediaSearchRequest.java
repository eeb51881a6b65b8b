/*
 * Holds search parameters: context, retry attempts, bit flags choosing searches, and the result
 * listener.
 */
package com.pelvazo.common.media.search;

import android.content.Context;

public abstract class MediaSearchRequest {

    public Context context = null;

    public int attempts = 3;

    public int searchFlags = 1;

    public MediaSearchCallback listener = null;
}
