package net.hockeyapp.android;

// Stand-in for the HockeyApp SDK (CrashManager): a crash-report service that can't be had.
// register installs the SDK's uncaught-exception handler in front of the previous one; the
// handler saves the crash (ExceptionHandler) and passes it on.

import android.content.Context;

public class CrashManager {

	public static void register(Context context, String appIdentifier, final CrashManagerListener listener) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof Handler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new Handler(previous, listener));
	}

	private static final class Handler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;
		private final CrashManagerListener listener;

		Handler(Thread.UncaughtExceptionHandler previous, CrashManagerListener listener) {
			this.previous = previous;
			this.listener = listener;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable error) {
			ExceptionHandler.saveException(error, listener);
			if (previous != null) {
				previous.uncaughtException(thread, error);
			}
		}
	}
}
