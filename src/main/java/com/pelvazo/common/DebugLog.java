/*
 * Keeps a debug flag, a tag and log lines in memory. dumpLog joins the lines, each ending in a
 * newline, while holding the list's lock so other Vector calls cannot change it during the loop.
 * stackTraceOf turns a Throwable into text through Android's Log.
 */
package com.pelvazo.common;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public final class DebugLog {

	public static boolean enabled = false;
	private static String tag = "PelvaZo";
	
	private static Vector<String> logLines = new Vector<String>();
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	
	public static String dumpLog()
	{
		StringBuilder sb = new StringBuilder();
		synchronized( logLines ) {
			for( String s : logLines ) {
				sb.append(s).append("\n");
			}
		}
		return sb.toString();
	}
	
	public static String stackTraceOf( final Throwable tr )
	{
		return Log.getStackTraceString(tr);
	}

}
