/*
 * Runs when the shared pool cannot take a new task. It removes the oldest queued entry and
 * resubmits the new task in its place. If the removed entry is an AbstractNetworkDataTask, its
 * callback gets REJECTED; any other entry is dropped without a report. Once the pool is shut down,
 * the new task is dropped.
 */
package com.pelvazo.common.network.task;

import com.pelvazo.common.network.NetworkDataError;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drops the oldest queued task, reporting it as rejected, and executes the new one
 */
final class RejectedTaskHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable runnable,
                                    ThreadPoolExecutor threadPoolExecutor) {

        if (!threadPoolExecutor.isShutdown()) {
            // poll takes the head of the queue, which is the longest-waiting entry. It returns
            // null if the queue emptied in the meantime, and null fails the instanceof check
            // below.
            final Runnable p = threadPoolExecutor.getQueue().poll();

            if (p instanceof AbstractNetworkDataTask) {
                final AbstractNetworkDataTask abstractNetworkDataTask = (AbstractNetworkDataTask) p;
                // message is built but not logged
                new StringBuilder("AbstractNetworkDataTask::REJECTION_HANDLER::rejectedExecution: [")
                        .append(p.getClass().getName()).append("]: rejected");
                // This callback is the task's ResultDispatcher, so the error is posted to the main
                // thread and is skipped if that task was cancelled.
                abstractNetworkDataTask.callback.onError(NetworkDataError.REJECTED, 0);
            }
            // Polling freed a queue slot, but if another submission fills it first, this call ends
            // up back in this handler.
            threadPoolExecutor.execute(runnable);
        }
    }
}
