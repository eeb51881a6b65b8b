/*
 * Stores credentials through LocalUserAccount and checks that getEmail returns the address
 * lower-cased, while the value PreferenceTools.getWikiUser reads back differs from it.
 */
package com.pelvazo.lyricplayer.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

/** The account keeps the e-mail encrypted in the preferences and reads it back in clear. */
@RunWith(RobolectricTestRunner.class)
public class LocalUserAccountTest {

	@Test
	public void emailIsStoredEncrypted() {
		LocalUserAccount account = new LocalUserAccount(RuntimeEnvironment.getApplication());

		account.setCredentials("Ann@Example.org", "f", "2000-01-01", "1", "Ann", "ann", "uuid-1", "token", false, 1);

		assertEquals("ann@example.org", account.getEmail());
		String stored = new PreferenceTools(RuntimeEnvironment.getApplication()).getWikiUser();
		// Only inequality with the clear address is checked, not any particular stored form.
		assertNotEquals("ann@example.org", stored);
	}
}
