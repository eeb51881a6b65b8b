package com.pelvazo.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.ApiUrls;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the crash reports that a CrashReportHandler hands over (extras debug_string and subject)
 * to the server's error endpoint, one after the other on a worker thread, with the names the
 * subclass gives; the service stops once the last report started is sent. A report that can not
 * be sent is dropped.
 */
public abstract class AbsCrashReportService extends Service {

	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null || intent.getStringExtra("debug_string") == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("subject", intent.getStringExtra("subject")));
		params.add(new BasicNameValuePair("message", intent.getStringExtra("debug_string")));
		params.add(new BasicNameValuePair("app", getAppName()));
		params.add(new BasicNameValuePair("device", getDeviceName()));
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream reply = HttpUtils.postStream(ApiUrls.submitErrorUrl, params, null,
							HttpUtils.buildUserAgent(getAppName()));
					if (reply != null) {
						reply.close();
					}
				} catch (Exception e) {
					// the report is lost
				}
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		sender.shutdown();
		super.onDestroy();
	}

	protected abstract String getDeviceName();

	protected abstract String getAppName();
}
