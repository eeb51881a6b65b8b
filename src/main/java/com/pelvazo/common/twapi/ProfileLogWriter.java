/*
 * Appends profiling log text to a file in the root of external storage. The file name comes from
 * the timestamp given at construction, so every write through one writer goes to the same file.
 * Writes are synchronized, so concurrent callers do not interleave entries. Nothing is written
 * when storage isn't mounted or when the file can't be created or written.
 */
package com.pelvazo.common.twapi;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class ProfileLogWriter {

	private long timestamp;
	
	public ProfileLogWriter(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final synchronized void writeLog(String value) {
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// Only the mounted state counts as writable; a read-only mount is skipped.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		}
		if (!mExternalStorageAvailable || !mExternalStorageWriteable) {
			new StringBuilder("---- UNABLE TO CREATE PROFILING LOG FILE. SD CARD IS NOT PRESENT OR AVAILABLE code: ").append(Environment.getExternalStorageState()).append(" -----");
		} else {
			// The pattern takes the year, month and day, then the minute and second, of the
			// construction timestamp.
			String fileName = "twdebug_"+(new SimpleDateFormat("yMMdd_ms").format(new Date( timestamp )))+".txt";
			File logDir = Environment.getExternalStorageDirectory();
			File logFile = new File(logDir, fileName);
			try {
				// An existing file is reused, and the writer appends to it instead of truncating
				// it.
				if (logFile.exists() || logFile.createNewFile()) {
					FileWriter logFileFW = new FileWriter(logFile, true);
					try {
						logFileFW.write(value);
					} finally {
						logFileFW.close();
					}
				} else {
					new StringBuilder("---- UNABLE TO CREATE PROFILING LOG FILE: ").append(logFile.getPath()).append("/").append(logFile.getName()).append(" -----");
				}
			} catch (IOException e) {
				new StringBuilder("--- ERROR WRITING PROFILING LOG FILE TO ").append(logFile.getPath()).append("/").append(logFile.getName()).append(" -----");
			}
		}
	}
}
