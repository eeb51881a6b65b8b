/*
 * Publishes a finished stats load to its StatsManager unless the task was cancelled. A successful
 * result replaces the stored stats and notifies each listener; an error leaves the old stats in
 * place.
 */
package com.pelvazo.common.media;

import com.pelvazo.common.AsyncResult;

final class StatsLoadTask extends StatsLoader {
    final StatsManager manager2;

    StatsLoadTask(final StatsManager manager) {
        super(manager, (byte)0);
        this.manager2 = manager;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final AsyncResult<StatsData> asyncResult = (AsyncResult<StatsData>)result;
        // Results are published only when isCancelled() returns false.
        if (!this.isCancelled()) {
            if (asyncResult.result != null) {
                this.manager2.stats = asyncResult.result;
                for (final StatsListener foundListener : this.manager2.listeners) {
                    foundListener.onStatsChanged();
                }
            } else {
                final Throwable error = asyncResult.error;
            }
            // Skipped when cancelled, so that a newer loader started by startLoader is not
            // cleared.
            this.manager2.loader = null;
        }
    }
}
