/*
 * Drives the profile edits straight through the API tasks, with no screens, against ApiStandIn,
 * logged in by StandInClient before each test. Each task reports to a StandInTestSupport.Result,
 * and the test awaits that result before starting the next task, so the edits reach the server one
 * after another. The final UserProfileTask load comes after every edit, so it must show the new
 * handle, the new location and an avatar URL. The store's own avatar bytes are also checked, to
 * prove the uploaded file arrived whole.
 */
package com.pelvazo.lyricplayer.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.pelvazo.common.StorageDirs;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.TextHolder;
import com.pelvazo.common.twapi.task.AccountTask;
import com.pelvazo.common.twapi.task.UserProfileTask;
import com.pelvazo.lyricplayer.android.common.APICallErrorEnum;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 2 of the profiles, through the classes under the profile screens, logged in on the
 * stand-in: the screen name edit refused by the server when the name is taken, the screen name
 * and location edits (AccountTask), the avatar upload (UploadAvatarTask, the base of
 * AvatarUploadTask), seen in the profile load (UserProfileTask).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileJobsTest {

	/**
	 * Set fresh in setUp before every test and handed to each task; all calls go through this one
	 * logged-in client.
	 */
	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		api = StandInClient.start();
		StandInClient.logIn(api, "mira.holt@example.com", "moonlit42");
	}

	@Test
	public void editScreenNameLocationAndAvatar() throws Exception {
		// await blocks until the task's callback has filled error or data, so the assertion below
		// reads a settled result.
		StandInTestSupport.Result<TextHolder> taken = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(taken, api).editHandle("tobywren");
		taken.await();
		// The first edit asks for a handle the server refuses, and that refusal surfaces as
		// NetworkDataError.API_ERROR rather than as a thrown exception.
		assertEquals(NetworkDataError.API_ERROR, taken.error);

		StandInTestSupport.Result<TextHolder> renamed = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(renamed, api).editHandle("mira_sings");
		renamed.await();
		assertNull(renamed.error);
		StandInTestSupport.Result<TextHolder> moved = new StandInTestSupport.Result<TextHolder>();
		new AccountTask(moved, api).editLocation("Porto, Portugal");
		moved.await();
		assertNull(moved.error);

		// The upload reads the file from this path, so the file must exist before execute; mkdirs
		// creates the base directory, without which FileOutputStream throws FileNotFoundException.
		File image = new File(StorageDirs.basePath + "share-crop.jpg");
		image.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(image);
		// Twelve bytes are written, and the store is expected to hold exactly twelve at the end of
		// the test.
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0 });
		out.close();
		Upload upload = new Upload(api, image.getPath());
		// doInBackground ignores its Intent parameters, so an empty array is enough; get waits at
		// most 20 seconds and throws TimeoutException past that.
		upload.execute(new Intent[0]);
		assertEquals(APICallErrorEnum.NO_ERROR, upload.get(20, TimeUnit.SECONDS));

		ListenerProfileInfo own = profile(StandInClient.MIRA);
		assertEquals("mira_sings", own.getDisplayName());
		assertEquals("Porto, Portugal", own.getLocation().getName());
		assertFalse(own.getAvatarUrl().isEmpty());
		// Twelve matches the bytes written above, so the stored avatar has the file's full length.
		assertEquals(12, ApiStandIn.store().profiles().avatar(StandInClient.MIRA).data.length);
	}

	/**
	 * Loads a profile by uuid, with no handle in the UserId, and fails the test on any error so
	 * callers can use the data directly.
	 */
	private ListenerProfileInfo profile(String uuid) {
		StandInTestSupport.Result<ListenerProfileInfo> result = new StandInTestSupport.Result<ListenerProfileInfo>();
		UserProfileTask task = new UserProfileTask(result, api, new UserId(uuid, null));
		task.useExtendedLimit();
		task.start();
		result.await();
		assertNull(result.error);
		return result.data;
	}

	/** The upload as AvatarUploadTask makes it, of a given file. */
	static final class Upload extends UploadAvatarTask {
		private final String path;

		Upload(PelvaZoProtocol api, String path) {
			super(api);
			this.path = path;
		}

		/**
		 * Only label is set, to the file path; every other BitmapInfo field keeps its default
		 * before the inherited uploadAvatar runs.
		 */
		@Override
		protected APICallErrorEnum doInBackground(Intent... params) {
			MediaStoreUtils.BitmapInfo info = new MediaStoreUtils.BitmapInfo();
			info.label = path;
			return uploadAvatar(info);
		}
	}
}
