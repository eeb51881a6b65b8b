/*
 * Holds the latest library stats, the listeners to notify and the running loader. initialize must
 * be called to register the media-scan receiver and start the first load; until a load succeeds,
 * getStats returns null.
 */
package com.pelvazo.common.media;

import android.content.Context;

import com.pelvazo.common.events.MediaScannerReceiver;

import java.util.ArrayList;

public final class StatsManager {
    Context context;
    ArrayList<StatsListener> listeners;
    StatsData stats;
    StatsLoader loader;
    boolean paused;
    private MediaScannerReceiver observer;

    public StatsManager(final Context context) {
        this.listeners = new ArrayList<StatsListener>();
        this.context = context;
        this.observer = new StatsLoadCallbacks(this);
    }

    public final void initialize() {
        this.observer.registerFilters(this.context);
        this.startLoader();
    }

    public final StatsData getStats() {
        return this.stats;
    }

    public final void addListener(final StatsListener statsListener) {
        this.listeners.add(statsListener);
    }

    public final void removeListener(final StatsListener statsListener) {
        this.listeners.remove(statsListener);
    }

    public final void reload() {
        this.startLoader();
    }

    final void startLoader() {
        // cancel(false) does not interrupt the old task; StatsLoadTask discards a cancelled task's
        // result, so only the newest load is published.
        if (this.loader != null) {
            this.loader.cancel(false);
            this.loader = null;
        }
        this.loader = new StatsLoadTask(this);
        this.loader.execute(new Void[0]);
    }
}
