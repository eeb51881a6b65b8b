package com.google.android.gsf.gtalkservice;

// Stand-in for the device's push service registrar (Google Services Framework / Play services),
// which the app's gcm package reaches only by intents: it takes com.google.android.c2dm.intent.
// REGISTER and UNREGISTER, sent with startService and the app's PendingIntent under "app", and
// answers with a com.google.android.c2dm.intent.REGISTRATION broadcast to that app, as the push
// service does. The registration id is made from the app's package and the sender, so the same
// app and sender always get the same id. Nothing is pushed from here; messages come to the app's
// receiver as com.google.android.c2dm.intent.RECEIVE broadcasts.

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

public class PushMessagingRegistrar extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PendingIntent app = intent != null ? (PendingIntent) intent.getParcelableExtra("app") : null;
		if (app != null) {
			String packageName = app.getCreatorPackage();
			Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
			reply.setPackage(packageName);
			reply.addCategory(packageName);
			if ("com.google.android.c2dm.intent.REGISTER".equals(intent.getAction())) {
				String sender = intent.getStringExtra("sender");
				reply.putExtra("registration_id",
						UUID.nameUUIDFromBytes((packageName + "/" + sender).getBytes()).toString());
			} else if ("com.google.android.c2dm.intent.UNREGISTER".equals(intent.getAction())) {
				reply.putExtra("unregistered", packageName);
			}
			sendBroadcast(reply);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
