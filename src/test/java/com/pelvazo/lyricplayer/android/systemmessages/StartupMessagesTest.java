/*
 * Checks two startup features against ApiStandIn. The first is system messages fetched through
 * SystemMessagesTask; the second is a Tip gated by a session count. setUp starts a client for each
 * test. The message test stores one message in the store's feeds and reads it back field by field.
 * The tip test resets the session counter, starts sessions one at a time, and asks the tip after
 * each whether it should show.
 */
package com.pelvazo.lyricplayer.android.systemmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.SystemMessage;
import com.pelvazo.common.twapi.task.SystemMessagesTask;
import com.pelvazo.common.UserSession;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.tips.AppUsagesCondition;
import com.pelvazo.lyricplayer.android.tips.Tip;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.Feeds;
import com.pelvazo.standin.api.StandInTestSupport;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 4, through the request SystemMessageManager makes (SystemMessagesTask) on the stand-in: a
 * message put there comes with its title, buttons and link; and a tip as TipManager builds it
 * (shown at the 5th and 15th session) shows once in its session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupMessagesTest {

	/**
	 * The protocol client returned by StandInClient.start; each SystemMessagesTask that fetch
	 * creates is given it.
	 */
	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		api = StandInClient.start();
	}

	@Test
	public void messageFromTheStandIn() {
		// The feed has to be empty before anything is added, so the single message found
		// afterwards is the one put here.
		assertTrue(fetch().isEmpty());
		Feeds.SystemMessage put = ApiStandIn.store().feeds().addSystemMessage("Scheduled maintenance",
				"Lyrics sync will pause tonight for an hour.", "More", "Close", "http://example.com/status");
		ArrayList<SystemMessage> messages = fetch();
		assertEquals(1, messages.size());
		SystemMessage message = messages.get(0);
		// The uuid assigned by the store must come back unchanged, because it is what identifies
		// the message.
		assertEquals(put.uuid, message.uuid);
		assertEquals("Scheduled maintenance", message.title);
		assertEquals("Lyrics sync will pause tonight for an hour.", message.body);
		assertEquals("More", message.button);
		assertEquals("Close", message.closeButton);
		assertEquals("http://example.com/status", message.url);
	}

	@Test
	public void tipShowsOnceInItsSession() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceTools preferences = new PreferenceTools(context);
		Tip tip = new Tip("facebook", StringResources.tip_facebook_header, StringResources.tip_facebook_message,
				Drawable2.icon_facebook, StringResources.tip_facebook_link, StringResources.like_us, "Liked on Facebook");
		// The tip may show only in sessions 5 and 15 of this counter.
		tip.addCondition(new AppUsagesCondition(new int[] { 5, 15 }));
		// Resetting the counter makes the loop below count sessions from a known starting point.
		UserSession.resetCounter(context, "sessions_cnt_for_tips");
		// Sessions 1 to 4 all come before 5, so the tip must stay hidden in each of them.
		for (int session = 1; session <= 4; session++) {
			UserSession.startSession(context);
			assertFalse(tip.shouldShow(context, preferences));
		}
		UserSession.startSession(context);
		// The fifth session matches the first number in the condition.
		assertTrue(tip.shouldShow(context, preferences));
		// Without this call the tip would still report that it should show for the rest of session
		// 5.
		tip.recordShown(context, preferences); // as the tip dialog does when it shows
		assertFalse(tip.shouldShow(context, preferences));
		// Session 6 is neither 5 nor 15, so the tip stays hidden even though it was only shown
		// once.
		UserSession.startSession(context);
		assertFalse(tip.shouldShow(context, preferences));
	}

	/**
	 * Runs one SystemMessagesTask with a fresh Result as its callback and blocks in await until
	 * the task reports back, returning the messages it received.
	 */
	private ArrayList<SystemMessage> fetch() {
		StandInTestSupport.Result<ArrayList<SystemMessage>> result = new StandInTestSupport.Result<ArrayList<SystemMessage>>();
		new SystemMessagesTask(result, api, RuntimeEnvironment.getApplication()).start();
		return result.await().data;
	}
}
