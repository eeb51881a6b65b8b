package com.pelvazo.lyricplayer.android.cache.profiles;

/** Clears the profiles table in the database. */
final class ProfileCacheCleaner implements Runnable {
	final ProfileCache cache;

	ProfileCacheCleaner(final ProfileCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		// Clears only the "profiles" table.
		cache.manager.getUserProfilesCache().clearTable("profiles");
	}
}
