/*
 * Adapts a Runnable to Android's button click callback. The button index is ignored, so one class
 * serves every button, and DialogBuilder builds it only for non-null callbacks.
 */
package com.pelvazo.common.dialog;

import android.content.DialogInterface;

/**
 * Click listener that executes a preset Runnable implementation.
 */
final class ClickListener implements DialogInterface.OnClickListener {
    final DialogBuilder builder;
    final Runnable callback;

    ClickListener(DialogBuilder builder, Runnable callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        callback.run();
    }
}
