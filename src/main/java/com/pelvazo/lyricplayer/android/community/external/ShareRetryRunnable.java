/*
 * Posted to the fragment by PostShareTask when its request throws; run calls shareToNetworks with
 * the networks held in that task's draft.
 */
package com.pelvazo.lyricplayer.android.community.external;

/**
 * Retries sharing to the selected networks.
 */
final class ShareRetryRunnable implements Runnable {

    final PostShareTask owner;

    ShareRetryRunnable(final PostShareTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.shareToNetworks(this.owner.shareParams.networks);
    }
}
