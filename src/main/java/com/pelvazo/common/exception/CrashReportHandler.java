package com.pelvazo.common.exception;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pelvazo.common.DebugLog;
import com.pelvazo.common.ObjectTracker;

/**
 * Base handler for uncaught exceptions that builds a crash report and then
 * passes the exception on to the previous handler.
 */
public abstract class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The application context that the exception handler is currently handling
     * errors for.
     */
    protected Context context;
    /**
     * Receives every exception that gets past the handling check, whether or not the report was
     * built and saved.
     */
    protected Thread.UncaughtExceptionHandler defaultHandler;
    protected ObjectTracker activityTracker;

    /**
     * Set once an exception has been handled, so that later calls are ignored.
     */
    private boolean handling = false;

    /**
     * Constructor for {@link com.pelvazo.common.exception.CrashReportHandler}s
     */
    public CrashReportHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler, ObjectTracker activityTracker) {
        super();
        this.context = context;
        this.defaultHandler = defaultHandler;
        this.activityTracker = activityTracker;
    }

    /**
     * Returns the context that the exception handler is
     * currently handling errors for.
     *
     * @return The current context used by the exception handler.
     */
    public final Context getContext() {
        return this.context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Once a call has finished, later exceptions return here and are not passed to
        // defaultHandler.
        if (handling) {
            return;
        }

        String message = null;
        // getMessage may be overridden and throw; the subject then falls back to toString.
        try {
            message = e.getMessage();
        } catch (Exception ex) {
            // continue on, falling back to the exception's string form
        }

        try {
            String subject = this.formatMessage(message == null ? e.toString() : message);

            String msg = Log.getStackTraceString(e) + "\n\nLog output:\n";
            msg += DebugLog.dumpLog();

            msg += "\n\nDevice:\n";
            String deviceDump;
            deviceDump = Build.FINGERPRINT + "\n" + Build.BRAND + "/" + Build.VERSION.RELEASE;
            msg += deviceDump;

            msg += "\n\nVersion: " + getVersion();

            msg += "\n\nMem info: " + ObjectTracker.getMemoryInfoString();

            // A null activityTracker throws here, which skips saving the report but still reaches
            // the default handler.
            String tracking[] = activityTracker.summarizeInstances();
            msg += "\n\nActivity referencies:\n\n";
            for (String track : tracking) {
                msg += "\n" + track + "\n";
            }

            msg += "\n\n";

            this.saveReport(msg, subject);
        } catch (Exception ex) {
            // The finally block still runs after this return, so a failed report still hands the
            // exception on.
            return;
        } finally {
            // This is set before delegating, so a call made from inside the default handler is
            // ignored.
            handling = true;

            defaultHandler.uncaughtException(thread, e);
        }
    }

    protected abstract String formatMessage(String message);

    /**
     * The report body is the first argument and the subject the second.
     */
    protected abstract void saveReport(String message, String subject);

    protected abstract String getVersion();
}
