/*
 * Broadcast receiver that keeps a reference to the controller but ignores every intent it
 * receives, because onReceive is empty.
 */
package com.pelvazo.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ControllerReceiver extends BroadcastReceiver
{
	final MPDController controller;

	ControllerReceiver(MPDController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}	
}
