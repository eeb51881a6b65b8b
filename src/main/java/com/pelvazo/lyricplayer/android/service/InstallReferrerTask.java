/*
 * Reports an install referrer in the background. It first records an analytics event, then sends
 * two HTTP GET requests built from ApiUrls. Each request sits in its own try block, so a failure
 * in the first does not prevent the second. When the work finishes, InstallReferrerService is
 * stopped.
 */
package com.pelvazo.lyricplayer.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** asynchronously inform mobclix and MKhoj of referring campaigns */
final class InstallReferrerTask extends AsyncTaskBase {
   private final Context context;
   private final String referrer;

   private PelvaZoAnalytics analytics;

   public InstallReferrerTask(PelvaZoAnalytics analytics, Context context,
                              String referrer) {
      this.analytics = analytics;
      // Holds the application context rather than the caller's, because it must stay usable
      // through the background requests and the later stopService call.
      this.context = context.getApplicationContext();
      this.referrer = referrer;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return reportInstallReferrer();
   }

   @Override
   protected final void onPostExecute(Object result) {
      // The cast always succeeds because reportInstallReferrer always returns null.
      super.onPostExecute((Void) result);
      // onPostExecute runs on the main thread after both requests have finished or failed, so the
      // service is stopped only once reporting is over.
      context.stopService(new Intent(context, InstallReferrerService.class));
   }

   private Void reportInstallReferrer() {
      HashMap<String, String> eventData = new HashMap<String, String>();
      eventData.put("referrer", referrer);
      // The analytics event is recorded before any network call, so it is logged even if both
      // requests fail.
      analytics.trackEventExtras("install_referrer", eventData);

      try {
         Uri.Builder builder = Uri.parse(ApiUrls.mobclixReceiverUrl).buildUpon();
         // appendQueryParameter percent-encodes the raw referrer value, so characters such as '&'
         // or '=' stay inside the parameter.
         builder.appendQueryParameter("referrer", referrer);
         builder.appendQueryParameter("package", "com.pelvazo.lyricplayer.android");
         String url = builder.build().toString();

         // Each request uses a new client.
         HttpClient httpClient = new DefaultHttpClient();
         HttpGet httpGet = new HttpGet(url);
         try {
            httpClient.execute(httpGet);
         } finally {
            // Shutting down in finally releases the client's connections whether execute returns
            // or throws.
            httpClient.getConnectionManager().shutdown();
         }
      } catch (Exception e) {}

      try {

         Uri.Builder builder = Uri.parse(ApiUrls.mkhojTrackerUrl).buildUpon();
         builder.appendQueryParameter("adv_id", "YOUR_ADVERTISER_ID");
         builder.appendQueryParameter("udid", Settings.System.getString(context.getApplicationContext().getContentResolver(), "android_id"));
         builder.appendQueryParameter("app_id", "com.pelvazo.lyricplayer.android");
         builder.appendQueryParameter("platform", "android");
         String url = builder.build().toString();

         HttpClient httpClient = new DefaultHttpClient();
         HttpGet httpGet = new HttpGet(url);
         try {
            httpClient.execute(httpGet);
         } finally {
            httpClient.getConnectionManager().shutdown();
         }
      } catch (Exception e) {}

      // Nothing is returned to onPostExecute.
      return null;
   }
}
