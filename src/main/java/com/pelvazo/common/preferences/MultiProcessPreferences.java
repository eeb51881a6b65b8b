/*
 * Wraps SharedPreferences opened in multi-process mode; in write mode the constructor takes a
 * per-name lock and close() or unlock() gives it back. WriteLock pairs a ReentrantLock for the
 * threads of this process with a FileLock on a name.lock file in the app's files directory. Reads
 * and listener calls go straight to the wrapped preferences, while edit() returns an Editor whose
 * writes all end in a synchronous commit. Open, write and close on the same thread, since the
 * thread lock belongs to the thread that took it.
 */
package com.pelvazo.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Preferences shared by the app's processes. Every open re-reads the file if another process
 * changed it. A writer holds a lock, across threads and processes, from the open until close(),
 * and its editor writes to disk at once, so writers never overwrite each other's values.
 */
public final class MultiProcessPreferences implements SharedPreferencesCompat {

	/**
	 * One WriteLock per preferences name, shared by every instance in this process and never
	 * removed, so all threads opening the same name contend on one lock.
	 */
	private static final Map<String, WriteLock> locks = new HashMap<String, WriteLock>();

	private final SharedPreferences preferences;
	/**
	 * Null unless opened in MILTI_PROCESS_WRITE mode and not yet unlocked; unlock() nulls it so a
	 * second close does nothing.
	 */
	private WriteLock lock;

	@SuppressWarnings("deprecation")
	public MultiProcessPreferences(Context context, String name, Mode mode) {
		// Other modes take no lock, so close() on them does nothing.
		if (mode == Mode.MILTI_PROCESS_WRITE) {
			WriteLock l;
			// Guarded so two threads opening a new name at once share one WriteLock instead of
			// each making their own.
			synchronized (locks) {
				l = locks.get(name);
				if (l == null) {
					l = new WriteLock(new File(context.getFilesDir(), name + ".lock"));
					locks.put(name, l);
				}
			}
			// Blocks until this thread holds the thread lock and, on its first hold, the file
			// lock; this comes before getSharedPreferences so the file is read only after the
			// previous writer has closed.
			l.lock();
			lock = l;
		}
		preferences = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
	}

	@Override
	public final void close() {
		unlock();
	}

	/**
	 * synchronized so two threads closing one instance can't both pass the null check; the inner
	 * ReentrantLock still has to be released by the thread that opened, or it throws
	 * IllegalMonitorStateException.
	 */
	@Override
	public final synchronized void unlock() {
		if (lock != null) {
			lock.unlock();
			lock = null;
		}
	}

	@Override
	public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Same as registerListener; both names reach the one wrapped preferences.
	 */
	@Override
	public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		registerListener(listener);
	}

	@Override
	public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		unregisterListener(listener);
	}

	/**
	 * Each call wraps a fresh editor of the wrapped preferences.
	 */
	@Override
	public final SharedPreferencesEditor edit() {
		return new Editor(preferences.edit());
	}

	@Override
	public final Map<String, ?> getAll() {
		return preferences.getAll();
	}

	@Override
	public final String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	@Override
	public final Set<String> getStringSet(String key, Set<String> defValues) {
		return preferences.getStringSet(key, defValues);
	}

	@Override
	public final int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	@Override
	public final long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	/**
	 * Returns 0 when the key is absent.
	 */
	@Override
	public final long getLong(String key) {
		return preferences.getLong(key, 0L);
	}

	@Override
	public final float getFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}

	@Override
	public final boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	@Override
	public final boolean contains(String key) {
		return preferences.contains(key);
	}

	/**
	 * Lock of one preferences file: a lock of the threads in this process, and while some thread
	 * holds it, a lock on a file that the other processes take too.
	 */
	private static final class WriteLock {
		private final ReentrantLock threadLock = new ReentrantLock();
		private final File file;
		private RandomAccessFile raf;
		private FileLock fileLock;

		WriteLock(File file) {
			this.file = file;
		}

		final void lock() {
			threadLock.lock();
			// A hold count of 1 means this thread has just taken the lock for the first time;
			// nested opens on the same thread skip the file and reuse the file lock already held.
			if (threadLock.getHoldCount() == 1) {
				try {
					raf = new RandomAccessFile(file, "rw");
					// FileChannel.lock blocks until no other process holds a lock on the file.
					fileLock = raf.getChannel().lock();
				} catch (IOException e) {
					// no file lock: other processes are not kept out
					release();
				}
			}
		}

		final void unlock() {
			// Only the outermost unlock releases the file, and it does so while still holding the
			// thread lock, so no other thread here can take the lock with the file still held.
			if (threadLock.getHoldCount() == 1) {
				release();
			}
			threadLock.unlock();
		}

		/**
		 * The fields are nulled even if closing fails, so the next first hold opens a fresh file
		 * and channel.
		 */
		private void release() {
			try {
				if (fileLock != null) {
					fileLock.release();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				// the lock goes with the closed file
			}
			fileLock = null;
			raf = null;
		}
	}

	/**
	 * Writes reach the disk before the writer's lock is released, so apply() commits too.
	 */
	private static final class Editor implements SharedPreferencesEditor {
		private final SharedPreferences.Editor editor;

		Editor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		@Override
		public final SharedPreferences.Editor putString(String key, String value) {
			editor.putString(key, value);
			// Returns the wrapper rather than the inner editor, so a chained apply() or commit()
			// goes through this class.
			return this;
		}

		@Override
		public final SharedPreferences.Editor putStringSet(String key, Set<String> values) {
			editor.putStringSet(key, values);
			return this;
		}

		@Override
		public final SharedPreferences.Editor putInt(String key, int value) {
			editor.putInt(key, value);
			return this;
		}

		@Override
		public final SharedPreferences.Editor putLong(String key, long value) {
			editor.putLong(key, value);
			return this;
		}

		@Override
		public final SharedPreferences.Editor putFloat(String key, float value) {
			editor.putFloat(key, value);
			return this;
		}

		@Override
		public final SharedPreferences.Editor putBoolean(String key, boolean value) {
			editor.putBoolean(key, value);
			return this;
		}

		@Override
		public final SharedPreferences.Editor remove(String key) {
			editor.remove(key);
			return this;
		}

		@Override
		public final SharedPreferences.Editor clear() {
			editor.clear();
			return this;
		}

		@Override
		public final boolean commit() {
			return editor.commit();
		}

		@Override
		public final void apply() {
			// The commit runs on the calling thread, which waits for the disk write; its boolean
			// result is dropped.
			editor.commit();
		}
	}
}
