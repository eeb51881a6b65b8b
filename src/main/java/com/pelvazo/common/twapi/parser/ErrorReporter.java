/*
 * Posted to the task's Handler; it forwards the caught exception to onError, unless the task is
 * cancelled by then.
 */
package com.pelvazo.common.twapi.parser;

final class ErrorReporter implements Runnable {

    final CommentTask task;
    final Exception error;

    ErrorReporter(CommentTask task, Exception e) {
        this.task = task;
        this.error = e;
    }

    @Override
    public final void run() {
        if (!task.isCancelled())
            task.onError(error);
    }
}
