/*
 * Broadcast receiver that calls onComplete on every added MediaCallback when a dock event reports
 * the device undocked. createFilter builds the filter to register it with.
 */
package com.pelvazo.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class DockEventReceiver extends BroadcastReceiver {

	private List<MediaCallback> dockListeners = new ArrayList<MediaCallback>();
	public final void addListener(MediaCallback listener) {
		this.dockListeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_DOCK_EVENT.equals(intent.getAction())) {
			for (MediaCallback listener : this.dockListeners) {
				// A missing dock-state extra reads as -1 and is ignored, like every state other
				// than undocked.
				int dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE,-1);
				switch(dockState) {
				case Intent.EXTRA_DOCK_STATE_UNDOCKED:
					listener.onComplete();
					break;
				default:
					break;
				}
			}
		}
	}

	public static IntentFilter createFilter() {
		return new IntentFilter(Intent.ACTION_DOCK_EVENT);
	}
	
}
