package net.hockeyapp.android;

// Stand-in for the HockeyApp SDK (ExceptionHandler): a crash-report service that can't be had.
// saveException would queue the report for upload; here it accepts the report and sends nothing.

public class ExceptionHandler {

	public static void saveException(Throwable exception, CrashManagerListener listener) {
	}
}
