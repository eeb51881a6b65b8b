/*
 * Runs the storage cache's timed work for its owning StorageCacheImpl. It arms an alarm broadcast
 * for the next cleanup run, re-enables storage after media events, records when the service ran,
 * and closes the database once nothing is pending. Every field it reads or writes belongs to the
 * owner.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

final class StorageCacheHandler extends Handler {

    static final int MSG_SCHEDULE_SERVICE = 1;

    static final int MSG_MEDIA_MOUNTED = 3;

    /**
     * closes the database when nothing is pending
     */
    static final int MSG_CLOSE = 4;

    final StorageCacheImpl owner;

    @Override
    public void handleMessage(Message msg) {
        boolean handled = false;
        switch (msg.what) {
        case MSG_SCHEDULE_SERVICE: {
            handled = true;
            // A missing or non-Long obj falls back to a two-hour delay, and a negative delay is
            // clamped to 0.
            long ddelay = msg.obj instanceof Long ? (Long) msg.obj : 7200000;
            boolean schedule = msg.arg1 != 0;
            ddelay = Math.max(0, ddelay);

            long now = System.currentTimeMillis();
            if (owner.lastServiceTime >= now) {
                owner.saveServiceTime(0);
            }

            PendingIntent pending = null;
            // Example: a 5 min delay with arg1 0 and a last run 2 min ago gives cc = now+5 min,
            // which is within 15 min of that run, so cc becomes now+13 min.
            long cc = now + ddelay;
            // keep at least 15 minutes after the last service run unless scheduled soon
            if (!schedule && owner.lastServiceTime > cc - 900000) {
                cc = owner.lastServiceTime + 900000;
            }
            Intent intent = StorageCacheReceiver.newServiceIntent(owner.context);
            pending = PendingIntent.getBroadcast(owner.context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            // FLAG_NO_CREATE yields null when no such broadcast is registered. The alarm is
            // rearmed only then, or when cc is earlier than the saved alarm time, so a later
            // request never postpones an existing alarm.
            if (pending == null || cc < owner.lastAlarmTime) {

                ddelay = cc - now;
                pending = PendingIntent.getBroadcast(owner.context, 0, intent, 0);
                AlarmManager am = (AlarmManager) owner.context.getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.ELAPSED_REALTIME, ddelay + SystemClock.elapsedRealtime(), pending);
                owner.saveAlarmTime(cc);
                new StringBuilder("StorageCacheImpl::doScheduleServiceOperation: scheduled at ").append("[").append(cc).append("]: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(cc)));
            }

        }
            break;

        case MSG_MEDIA_MOUNTED: {
            handled = true;
            owner.onMediaMounted();

        }
            break;

        case MSG_CLOSE: {
            handled = true;
            // Locking pendingOps, like enqueue and finish do, keeps an operation from being queued
            // between the emptiness check and the close.
            synchronized (owner.pendingOps) {
                owner.handler.removeMessages(MSG_CLOSE);
                if (!owner.serviceRunning && owner.pendingOps.isEmpty()) {
                    owner.diskStore.close();
                }
            }
        }
            break;

        case MSG_MARK_SERVICE_TIME: {
            handled = true;
            owner.saveServiceTime(System.currentTimeMillis());
        }
            break;

        }

        if (!handled) {
            super.handleMessage(msg);
        }
    }

    StorageCacheHandler(StorageCacheImpl owner) {
        super();
        this.owner = owner;
    }

    /**
     * Mark as service process time.
     */
    static final int MSG_MARK_SERVICE_TIME = 2;
}
