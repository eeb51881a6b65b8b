/*
 * Completion callbacks: onError with a code, message and exception, or onSuccess.
 */
package com.pelvazo.lyricplayer.android.common;

public interface CallbackListener {
    void onError(int i, String str, Exception exc);

    void onSuccess();
}
