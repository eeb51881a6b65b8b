package com.pelvazo.lyricplayer.android.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.SetCommentRequest;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.common.twapi.parser.CommentTask;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.common.twapi.request.ActiveSongboxRequest;
import com.pelvazo.common.twapi.task.HistoryTask;
import com.pelvazo.common.twapi.task.StdRequestTask;
import com.pelvazo.lyricplayer.android.listeners.songbox.SongboxListTask;
import com.pelvazo.standin.api.StandInTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 3 to 6, through the classes under the song page and the history screen, logged in on the
 * stand-in: the like and comment requests (CommentTask, the base of SongLikeTask and
 * CommentPostTask), the song page's load (SongboxListTask, as SongboxDetailsTask runs it), the
 * reshare (StdRequestTask, the base of ReshareTask and SongHistoryReshareTask) and the play history
 * (HistoryTask, the base of SongHistoryLoadMoreTask).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongSocialTest {

	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		api = StandInClient.start();
	}

	@Test
	public void likeAndUnlikeUpdateTheCountAndTheLikers() {
		StandInClient.logIn(api, "toby.wren@example.com", "paperkite7");
		assertEquals(0, post(new SetCommentRequest(api, "h1", true, true, null)));
		SongboxListItemInfo item = load("h1");
		assertEquals(1, item.getLikeCount());
		assertTrue(item.isLiked());
		assertEquals("tobywren", item.getLikes().get(0).getUserName());

		assertEquals(0, post(new SetCommentRequest(api, "h1", true, false, null)));
		item = load("h1");
		assertEquals(0, item.getLikeCount());
		assertFalse(item.isLiked());
		assertTrue(item.getLikes().isEmpty());
	}

	@Test
	public void commentAndReplyInOrderAndEmptyCommentRefused() {
		StandInClient.logIn(api, "toby.wren@example.com", "paperkite7");
		assertEquals(0, post(new SetCommentRequest(api, "h1", false, false, "Lovely harbour song")));
		assertNotEquals(0, post(new SetCommentRequest(api, "h1", false, false, "   ")));
		api.reset();
		StandInClient.logIn(api, "mira.holt@example.com", "moonlit42");
		assertEquals(0, post(new SetCommentRequest(api, "h1", false, false, "@tobywren thank you!")));

		SongboxListItemInfo item = load("h1");
		assertEquals(2, item.getCommentCount());
		List<Comment> comments = item.getComments();
		assertEquals("tobywren", comments.get(0).getUserName());
		assertEquals("Lovely harbour song", comments.get(0).getText());
		assertEquals("mirabelle", comments.get(1).getUserName());
		assertEquals("@tobywren thank you!", comments.get(1).getText());
	}

	@Test
	public void reshareAppearsInTheSharersHistory() {
		StandInClient.logIn(api, "toby.wren@example.com", "paperkite7");
		final Object[] result = new Object[1];
		new StdRequestTask(api, "h2") {
			@Override
			protected void onPostExecute(Object res) {
				result[0] = res;
			}
		}.execute();
		StandInTestSupport.await(() -> result[0] != null);
		assertTrue(((ApiStdResult) result[0]).success);

		List<HistoryResponse> shares = history(StandInClient.TOBY, "share");
		assertEquals("Northbound Static", shares.get(0).title);
		assertEquals(1, shares.get(0).isShare);
		assertEquals(1, load("h2").getShareCount());
	}

	@Test
	public void playHistoryWithItsComments() {
		StandInClient.logIn(api, "mira.holt@example.com", "moonlit42");
		List<HistoryResponse> plays = history(StandInClient.MIRA, null);
		assertEquals(3, plays.size());
		assertEquals("Chalk Lines", plays.get(0).title);
		assertEquals("Northbound Static", plays.get(1).title);
		assertEquals(3, plays.get(1).commentCount);
		assertEquals("Lanterns on the Quay", plays.get(2).title);

		List<Comment> comments = load(plays.get(1).historyId).getComments();
		assertEquals("On repeat all week #radioweather", comments.get(0).getText());
		assertEquals("tobywren", comments.get(1).getUserName());
		assertEquals("mirabelle", comments.get(2).getUserName());
	}

	/** Posts a like or comment as the song page does; returns the server's error code (0: done). */
	private int post(SetCommentRequest request) {
		final Integer[] code = new Integer[1];
		new CommentTask(api, request) {
			@Override
			protected void onPostExecute(Object res) {
				code[0] = (Integer) res;
			}
		}.execute();
		StandInTestSupport.await(() -> code[0] != null);
		return code[0];
	}

	/** Loads an item as the song page does, for the logged-in user. */
	private SongboxListItemInfo load(String historyId) {
		final SongboxPage[] page = new SongboxPage[1];
		final boolean[] done = new boolean[1];
		SongboxListTask task = new SongboxListTask(api, api.getUuid()) {
			@Override
			protected void onPostExecute(Object res) {
				page[0] = (SongboxPage) res;
				done[0] = true;
			}
		};
		task.setQuery(historyId);
		task.setPage(0);
		task.setPageSize(50);
		task.execute(new ActiveSongboxRequest[] { new ActiveSongboxRequest(api, api.getUuid()) });
		StandInTestSupport.await(() -> done[0]);
		return page[0].getItems().get(0);
	}

	/** One page of a user's history as the history screen loads it. */
	@SuppressWarnings("unchecked")
	private List<HistoryResponse> history(String uuid, String source) {
		final Object[] result = new Object[1];
		final boolean[] done = new boolean[1];
		HistoryTask task = new HistoryTask(api, 0, 50) {
			@Override
			protected void onPostExecute(Object res) {
				result[0] = res;
				done[0] = true;
			}
		};
		task.setSource(source);
		task.execute(new String[] { uuid });
		StandInTestSupport.await(() -> done[0]);
		return (ArrayList<HistoryResponse>) result[0];
	}
}
