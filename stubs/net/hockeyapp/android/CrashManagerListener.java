package net.hockeyapp.android;

// Stand-in for the HockeyApp SDK (CrashManagerListener): a crash-report service that can't be had.
// Supplies the description sent with a report and whether reports go without asking.

public abstract class CrashManagerListener {

	public String getDescription() {
		return null;
	}

	public boolean shouldAutoUploadCrashes() {
		return false;
	}
}
