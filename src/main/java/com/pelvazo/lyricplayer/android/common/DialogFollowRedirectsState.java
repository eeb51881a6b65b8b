/*
 * Lists the three stages DialogFollowRedirects steps through, in order.
 */
package com.pelvazo.lyricplayer.android.common;

enum DialogFollowRedirectsState
{
    INITIAL,
    TASK,
    DONE;

    private DialogFollowRedirectsState()
    {
    }
}
