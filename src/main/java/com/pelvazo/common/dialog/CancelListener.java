/*
 * Adapts a Runnable to Android's cancel callback so DialogBuilder can take plain Runnables. It is
 * only built for non-null callbacks, and it runs the callback on each cancel.
 */
package com.pelvazo.common.dialog;

import android.content.DialogInterface;

/**
 * Cancel listener that executes a preset Runnable implementation.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final DialogBuilder builder;
    final Runnable callback;

    CancelListener(DialogBuilder builder, Runnable callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        callback.run();
    }
}
