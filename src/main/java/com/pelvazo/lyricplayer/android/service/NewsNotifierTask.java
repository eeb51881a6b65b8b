/*
 * Fetches news notifications for NotificationService. onPreExecute builds the request on the main
 * thread, doInBackground performs the fetch, and onPostExecute shows notifications, stores the
 * poll frequency, reschedules the alarm and broadcasts the response. It finally clears
 * service.queryTask so the service can stop when idle.
 */
package com.pelvazo.lyricplayer.android.service;

import android.content.Intent;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;
import com.pelvazo.common.twapi.request.NewsNotifierRequest;
import com.pelvazo.lyricplayer.android.common.NotificationHelper;
import com.pelvazo.lyricplayer.android.common.NotificationsAlarmManager;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

final class NewsNotifierTask extends ApiAsyncTask {
   final NotificationService service;
   private NewsNotifierRequest request;

   NewsNotifierTask(NotificationService service, PelvaZoProtocol protocol) {
      super(protocol);
      this.service = service;
   }

   @Override
   protected final void onPreExecute() {
      PreferenceTools preferences = service.getApp().getPreferences();

      // The request is built before the background step, which uses it without checking.
      request = new NewsNotifierRequest(service.getApiClient());
      request.setGcmId(preferences.getGcmId());
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return fetchNotifierResponse();
   }

   @Override
   protected final void onPostExecute(Object result) {
      NewsNotifierResponse response = (NewsNotifierResponse) result;
      // With a null response, notifications, polling settings and the alarm are left untouched.
      if (response != null) {
         if (service.showNotification) {
            NotificationHelper.showNewsNotifications(service, response, service.filterDuplicates);
         }

         PreferenceTools prefs = service.getApp().getPreferences();
         // The response count becomes the poll frequency. For example, a count of 15 stores 15,
         // while a count of 0 or below stores 60.
         if (response.getCount() > 0) {
            prefs.setEventsPollFreq(response.getCount());
         } else {
            prefs.setEventsPollFreq(60);
         }

         // The alarm is scheduled only after the new frequency has been saved.
         NotificationsAlarmManager.scheduleAlarm(service.getApplicationContext());
      }

      //broadcast response
      Intent i = new Intent("com.pelvazo.lyricplayer.android.NOTIFICATION_RESPONSE");
      String packageName = service.getPackageName();
      // setPackage limits delivery to this app, and the category must also match the receivers'
      // filters.
      i.addCategory(packageName);
      i.setPackage(packageName);
      // The broadcast is sent even when the fetch failed, in which case the extra is null.
      i.putExtra("response", response);
      service.sendBroadcast(i);

      // queryTask is cleared before stopIfIdle, so this finished task no longer counts as pending
      // work.
      service.queryTask = null;
      service.stopIfIdle();
   }

   @Override
   protected final String getAnalyticsName() {
      return ApiUrls.eventNotifierUrl;
   }

   private NewsNotifierResponse fetchNotifierResponse() {
      // Stays null if fetchNews throws, which onPostExecute treats as no response.
      NewsNotifierResponse notifierResp = null;

      try {
         notifierResp = request.fetchNews();
         new StringBuilder("NotificationService: response: ").append(notifierResp);
      } catch (Exception e) {
      }

      return notifierResp;
   }
}
