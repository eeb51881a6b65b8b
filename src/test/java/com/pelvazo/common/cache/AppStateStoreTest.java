/*
 * Checks that state saved for a key through AppStateStore comes back once from loadState and is
 * gone after that read; Robolectric supplies the application Context the store needs.
 */
package com.pelvazo.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** App state goes through the serializer into the database and back, once. */
@RunWith(RobolectricTestRunner.class)
public class AppStateStoreTest {

	@Test
	public void savedStateLoadsBackOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<String> state = new ArrayList<String>(Arrays.asList("queue", "position 3"));

		// Saves a two-string list under the key player.
		AppStateStore.saveState(context, "player", state);

		assertEquals(state, AppStateStore.loadState(context, "player"));
		// A second load of the same key returns null, so loadState removes the state it returns.
		assertNull(AppStateStore.loadState(context, "player"));
	}
}
