/*
 * Watches chosen objects through weak references, so tracking does not keep them alive, and
 * reports how many are still live per class. track registers objects, and summarizeInstances
 * removes cleared references and counts the rest. startMonitoring starts a MemoryMonitorThread
 * only if none was started, and that thread calls logMemoryInfo every ten seconds. track,
 * summarizeInstances and logMemoryInfo are synchronized on the tracker, so registering and pruning
 * do not interleave.
 */
package com.pelvazo.common;

import android.os.Debug;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Vector;

public final class ObjectTracker {

	private Thread thread;
	/**
	 * Holds weak references only; an entry whose object was collected stays here until
	 * summarizeInstances removes it.
	 */
	private final Vector<WeakReference<Object>> refs = new Vector<WeakReference<Object>>();
	
	/**
	 * Skips duplicates by identity (==), not equals, by scanning the whole list, so each call
	 * costs more as more objects are tracked. Null is returned without being tracked, and obj is
	 * returned so the call can wrap an expression.
	 */
	public final synchronized <T> T track( T obj )
	{
		if( obj != null )
		{
			boolean found = false;
			for( WeakReference<Object> wr : refs )
			{
				if( wr.get() == obj )
				{
					found = true;
					break;
				}
			}
			if( !found )
			{
				refs.add(new WeakReference<Object>(obj));
			}
		}
		return obj;
	}
	
	@SuppressWarnings("rawtypes")
	public final synchronized String [] summarizeInstances()
	{
		// Requests a collection first, so unreachable tracked objects are more likely to be
		// cleared before counting.
		System.gc();
		Vector<String> names = new Vector<String>();
		Vector<Integer> counts = new Vector<Integer>();
		Vector<String> results = new Vector<String>();
		
		// Walks backwards so that removing entry i does not shift the entries still to be visited.
		for( int i = refs.size() - 1; i >= 0; i-- )
		{
			Object obj = refs.elementAt(i).get();
			if( obj != null )
			{
				Class cls = obj.getClass();
				String className = cls.getSimpleName();
				// Anonymous classes have an empty simple name, so they are all grouped under this
				// one label.
				if( TextUtils.isEmpty( className ))
				{
					className = "Unknown class name";
				}
			
				int ix = -1;		
				for( int j = 0; j < names.size(); j++ )
				{
					if( names.elementAt(j).equals( className ))
					{
						ix = j;
						break;
					}
				}
				
				if( ix == -1 )
				{
					names.add( className );
					counts.add(1);
				}
				else
				{
					counts.set(ix, counts.elementAt(ix) + 1 );
				}
			}
			else
			{
				refs.remove(i);
			}
			
		}
		
		// remove any excess space
		refs.trimToSize();
		
		// transfer summary to results
		for( int i = 0; i < names.size(); i++ )
		{
			// Each line reads "(count) Name", e.g. "(3) Foo". The lines are then sorted as text,
			// so "(10) Bar" comes before "(2) Foo" because '1' < '2'.
			results.add("(" + counts.elementAt(i) + ") " + names.elementAt(i));
		}
		
		// sort
		Collections.sort(results);
		
		// return
		return results.toArray( new String [results.size()] );

	}
	
	/**
	 * Only the first call starts a thread; later calls do nothing while the field is set.
	 */
	public final void startMonitoring() {
		if( thread == null ) {
			thread = new MemoryMonitorThread(this);
			thread.start();
		}
	}
	
	public static String getMemoryInfoString()
	{
		Debug.MemoryInfo mi = new Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);
		StringBuilder sb = new StringBuilder();
		// Debug.MemoryInfo reports these values in kilobytes; TPD is the sum of native, Dalvik and
		// other private dirty memory.
		int tpd = mi.nativePrivateDirty + mi.dalvikPrivateDirty + mi.otherPrivateDirty;
		sb.append("TPD: ").append(tpd).append(", ");
		sb.append("NPD: ").append(mi.nativePrivateDirty).append(", ");
		sb.append("DPD: ").append(mi.dalvikPrivateDirty).append(", ");
		sb.append("OPD: ").append(mi.otherPrivateDirty).append(", ");
		// Free space in the Java heap, converted from bytes to kilobytes.
		sb.append("DFREE: ").append((int)(Runtime.getRuntime().freeMemory() / 1024));
		return sb.toString();
	}
	
	public final synchronized void logMemoryInfo()
	{

		StringBuilder sb = new StringBuilder();
		sb.append("MEM INFO: ").append(getMemoryInfoString());
		
		// Also prunes cleared references, because summarizeInstances removes them from the list.
		summarizeInstances();
		
	}
	
}
