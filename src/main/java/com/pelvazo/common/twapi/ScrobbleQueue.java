package com.pelvazo.common.twapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.Serializer;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;
import com.pelvazo.common.model.Song;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Persists play events in SQLite. Synchronized statics serialize access within the process; the
 * file lock spans findAlreadySent and markSent.
 */
public final class ScrobbleQueue {

	/**
	 * Set by clearAsync and reset by QueueClearTask, so only one clear runs at a time.
	 */
	static volatile boolean clearing;
	private static FileLock cacheLock;

	static final Serializer<ScrobbleEvent> serializer = new Serializer<ScrobbleEvent>();

	private static final String[] COLUMNS = new String[] { "_id", "author", "hash", "status", "when_added", "when_decided", "when_sent", "data" };  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$

	/**
	 * Add a played song to the play log cache.
	 * 
	 * @param context The current context.
	 * @param event The song that was played.
	 */
	public synchronized static void enqueue(final Context context, final ScrobbleEvent event) {
		final SQLiteDatabase db = openDatabase(context, false);
		if (db != null) {
			try {
				final String hash = computeHash(event.song);
				// Queue timestamps are seconds since the epoch.
				final long now = (System.currentTimeMillis()) / 1000l;
				final ScrobbleRecord rec = new ScrobbleRecord();
				rec.hash = hash;
				rec.status = Status.READY;
				rec.whenAdded = now;
				rec.event = event;
				insertRecord(db, rec);
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Ignored while a previous clear is still running.
	 */
	public synchronized static void clearAsync(final Context context) {
		if (clearing) {
			return;
		}

		clearing = true;

		final Context cxt;
		// Passes the application context where available so the thread does not keep the caller's
		// context.
		if (context.getApplicationContext() != null) {
			cxt = context.getApplicationContext();
		} else {
			cxt = context;
		}

		new Thread(new QueueClearTask(cxt)).start();
	}

	private static void insertRecord(final SQLiteDatabase db, final ScrobbleRecord rec) {
		final ContentValues values = new ContentValues();
		values.put("hash", rec.hash); //$NON-NLS-1$
		values.put("status", rec.status.toString()); //$NON-NLS-1$
		values.put("when_added", rec.whenAdded); //$NON-NLS-1$
		values.put("when_decided", rec.whenDecided); //$NON-NLS-1$
		values.put("when_sent", rec.whenSent); //$NON-NLS-1$
		values.put("author", "mpd"); //$NON-NLS-1$ //$NON-NLS-2$

		// If the event cannot be serialized, nothing is inserted and its rowId stays unchanged.
		try {
			values.put("data", serializer.serialize(rec.event)); //$NON-NLS-1$
		} catch (IOException ex) {
			return;
		}

		final long id = db.insert("scrobbling", null, values); //$NON-NLS-1$
		// A failed insert yields -1 here.
		rec.event.setRowId(id);
	}

	/**
	 * Find a scrobbleId that has already been used to submit this track. Acquires the cache lock,
	 * which {@link #markSent(Context, ScrobbleEvent)} releases.
	 * 
	 * @param context The current context.
	 * @param event The play event to check.
	 * @return The last scrobble ID submitted for this track, or null.
	 */
	public synchronized static String findAlreadySent(final Context context, final ScrobbleEvent event) {
		String scrobbleId = null;

		// Blocks until the lock file is free. The lock stays held in cacheLock until markSent, so
		// calls must come in pairs.
		cacheLock = lockCacheFile(context);
		// Only events whose song already has a codec are looked up.
		if (StringUtils.isNotEmpty(event.song.codec)) {
			scrobbleId = findSentScrobbleId(context, event.song);
			if (StringUtils.isNotEmpty(scrobbleId)) {
				return scrobbleId;
			}
		}

		return null;
	}

	/**
	 * Stores the event as sent, replacing earlier records of the same song, and releases the cache lock.
	 */
	public synchronized static void markSent(final Context context, final ScrobbleEvent event) {

		if (StringUtils.isNotEmpty(event.scrobbleId)) {
			final SQLiteDatabase db = openDatabase(context, false);
			if (db != null) {
			final String hash = computeHash(event.song);
			// Removes every earlier record with this hash, so only the newest sent record remains.
			db.delete("scrobbling", "(hash = ?)", new String[] { hash }); //$NON-NLS-1$//$NON-NLS-2$

			final ScrobbleRecord rec = new ScrobbleRecord();
			rec.event = event;
			rec.hash = hash;
			rec.status = Status.SENT;

			rec.whenSent = rec.whenAdded = Calendar.getInstance().getTimeInMillis() / 1000l;

			insertRecord(db, rec);

			db.close();
			}

		}

		// Runs even when nothing was stored, so the lock from findAlreadySent is always released.
		unlock(cacheLock);
	}

	/**
	 * Retrieve a list of records (max 20) to submit.
	 * 
	 * @param context The current context.
	 * @return A list of records, or null. The caller is responsible for calling {@link #updateAfterSend(Context, ArrayList, boolean)} after
	 *         submitting the returned records.
	 */
	public synchronized static ArrayList<ScrobbleEvent> takeRecordsForUpload(final Context context) {
		final SQLiteDatabase db = openDatabase(context, false);

		if (db == null) {
			return null;
		}

		// 3 days
		final long threeDays = 60 * 60 * 24 * 3;
		final long now = (System.currentTimeMillis()) / 1000l;
		// Three days is 259200 s, so sent rows older than now - 259200 are purged.
		final long cut = now - threeDays;

		db.delete("scrobbling", "(status = ?) and (when_sent < ?)", new String[] { Status.SENT.toString(), String.valueOf(cut) }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Aborted rows are purged on every call.
		db.delete("scrobbling", "(status = ?)", new String[] { Status.ABORTED.toString() }); //$NON-NLS-1$ //$NON-NLS-2$

		final long twentysevenDays = 60 * 60 * 24 * 27;

		// The cut is now - 3 days - 27 days, so any row added more than 30 days ago is removed.
		db.delete("scrobbling", "(when_added < ?)", new String[] { String.valueOf(cut - twentysevenDays) }); //$NON-NLS-1$//$NON-NLS-2$

		Cursor cursor = null;
		try {
			// Only READY rows, at most 20 per call.
			cursor = db.query("scrobbling", COLUMNS, "(status == ?)", new String[] { Status.READY.toString() }, null, null, null, "20"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			if (cursor == null) {
				return null;
			}

			try {
				if (cursor.moveToFirst()) {
					final ArrayList<ScrobbleEvent> result = new ArrayList<ScrobbleEvent>();

					do {
						final ScrobbleRecord rec = new ScrobbleRecord(cursor);
						// A row whose data cannot be deserialized is deleted and skipped.
						if (rec.event == null) {
							db.delete("scrobbling", "(_id = ?)", new String[] { String.valueOf(cursor.getLong(0)) }); //$NON-NLS-1$//$NON-NLS-2$
							continue;
						}
						// The lookup fills in song.codec when empty, so the delete below matches
						// on that hash.
						if (findSentScrobbleId(context, rec.event.song) != null) {
							db.delete("scrobbling", "(hash = ?) AND (status = ?)", new String[] { rec.event.song.codec, Status.READY.toString() }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							continue;
						}
						result.add(rec.event);
					} while (cursor.moveToNext());

					cursor.close();
					cursor = null;

					final StringBuilder idClause = idInClause(result);
					final ContentValues values = new ContentValues();
					// Marking rows SENDING keeps later calls from taking them again before
					// updateAfterSend.
					values.put("status", Status.SENDING.toString()); //$NON-NLS-1$

					db.update("scrobbling", values, idClause.toString(), null); //$NON-NLS-1$
					return result;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} finally {
			db.close();
		}

		return null;
	}

	/**
	 * Finalize a previously enqueued submission once the request for a chunk has returned.
	 * 
	 * @param context The current context.
	 * @param events The list of records retrieved from {@link #takeRecordsForUpload(Context)}.
	 * @param successful True if the request succeeded.
	 */
	public synchronized static void updateAfterSend(final Context context, final ArrayList<ScrobbleEvent> events, final boolean successful) {
		final SQLiteDatabase db = openDatabase(context, false);

		if (db != null) {
			// All status changes for the chunk commit together or not at all.
			db.beginTransaction();
			try {
				final long now = (System.currentTimeMillis()) / 1000l;
				final String[] wc = new String[1];
				final ContentValues values = new ContentValues();
				for (final ScrobbleEvent rec : events) {
					wc[0] = "" + rec.getRowId(); //$NON-NLS-1$
					values.clear();
					if (successful) {
						values.put("status", Status.SENT.toString()); //$NON-NLS-1$
						values.put("when_sent", now); //$NON-NLS-1$
					} else {
						// The attempt count lives in the serialized data, so the event is
						// re-stored below.
						rec.incrementAttempts();
						// Past the retry limit the row becomes ABORTED and is purged by the next
						// takeRecordsForUpload.
						if (rec.getAttempts() > ScrobbleUploader.defaultRetries) {
							values.put("status", Status.ABORTED.toString()); //$NON-NLS-1$
							values.put("when_sent", now); //$NON-NLS-1$
						} else {
							values.put("status", Status.READY.toString()); //$NON-NLS-1$
						}
					}
					try {
						values.put("data", serializer.serialize(rec)); //$NON-NLS-1$
					} catch (IOException ex) {
						// ignore
					}
					db.update("scrobbling", values, "_id = ?", wc); //$NON-NLS-1$ //$NON-NLS-2$
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Builds an SQL clause matching the row ids of the given events.
	 */
	private static StringBuilder idInClause(final ArrayList<ScrobbleEvent> chunk) {
		// Row ids are numbers, so they are written inline without bind arguments.
		final StringBuilder idClause = new StringBuilder("_id in ("); //$NON-NLS-1$
		boolean first = true;
		for (final ScrobbleEvent rec : chunk) {
			if (!first) {
				idClause.append(',');
			}
			first = false;
			idClause.append(rec.getRowId());
		}
		idClause.append(")"); //$NON-NLS-1$
		return idClause;
	}

	/**
	 * Returns the scrobble id of an already sent play of the song, or null.
	 */
	private static String findSentScrobbleId(final Context context, final Song song) {
		if (song == null) {
			return null;
		}

		// Side effect: a song without a codec gets its unique key stored as the codec.
		if (!StringUtils.isNotEmpty(song.codec)) {
			song.codec = song.buildUniqueKey();
		}

		final SQLiteDatabase db = openDatabase(context, true);
		if (db == null) {
			return null;
		}

		String scrobbleId = null;
		final Cursor cursor = db.query("scrobbling", COLUMNS, "(hash == ?) AND (status = ?)", new String[] { song.codec, Status.SENT.toString() }, null, null, null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		if (cursor.moveToFirst()) {
			final ScrobbleRecord exists = new ScrobbleRecord(cursor);
			cursor.close();
			if (StringUtils.isNotEmpty(exists.event.scrobbleId)) {
				scrobbleId = exists.event.scrobbleId;
			}
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		db.close();
		return scrobbleId;
	}

	public static FileLock lockCacheFile(final Context context) {
		// The lock file is shared by every process using this cache directory.
		final File cacheFile = new File(context.getCacheDir(), "pelvazo.lock"); //$NON-NLS-1$
		FileLock lock = null;

		try {
			final RandomAccessFile f = new RandomAccessFile(cacheFile, "rw"); //$NON-NLS-1$
			// lock() waits until no other process holds the file; on an IOException null is
			// returned.
			lock = f.getChannel().lock();
		} catch (IOException e) {
		}

		return lock;
	}

	public static void unlock(final FileLock lock) {
		if (lock != null) {
			try {
				lock.release();
				lock.channel().close();
			} catch (IOException e) {
			}
		}
	}

	private static String computeHash(final Song song) {
		// Without a codec the current time is mixed in, so each call gives a different hash.
		return song.codec != null ? song.codec : StringUtils.md5Hex(
				song.album + song.artist + song.title + String.valueOf(Calendar.getInstance().getTimeInMillis()));
	}

	public synchronized static SQLiteDatabase openDatabase(final Context context, final boolean readonly) {
		final ScriptedDbHelper helper = new ScriptedDbHelper(context, "scrobble_queue", 1, new ResourceScriptSource(context)); //$NON-NLS-1$

		try {
			// A failed read-only open falls back to a writable one; a failed writable open returns
			// null.
			return readonly ? helper.getReadableDatabase() : helper.getWritableDatabase();
		} catch (Exception e) {
			if (!readonly) {
				return null;
			}
			try {
				return helper.getWritableDatabase();
			} catch (Exception ex) {
				return null;
			}
		}
	}

	enum Status {
		/**
		 * Labels are what the status column stores; renaming one strands existing rows.
		 */
		READY("ready2send"), SENDING("sending"), ABORTED("aborted"), SENT("sent"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		private static Status[] VALUES = new Status[] { READY, SENDING, SENT };

		private String label;

		Status(final String label) {
			this.label = label;
		}

		@Override
		public final String toString() {
			return label;
		}

		/**
		 * Unknown or unmatched labels give null.
		 */
		public static Status fromLabel(final String label) {
			for (final Status val : VALUES) {
				if (StringUtils.compareNullable(label, val.label) == 0) {
					return val;
				}
			}

			return null;
		}
	}
}
