package com.pelvazo.common.media;

import android.os.Handler;

/**
 * Handler of the player's messages; made on the thread that owns the player.
 */
public abstract class MessageHandlerBase extends Handler {
}
