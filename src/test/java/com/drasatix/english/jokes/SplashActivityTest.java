/*
 * Tests SplashActivity's start-up paths, chosen by the preference flags IS_SHOULD_CLEAR_PREF1 and
 * IS_FIRST_OPEN. The splash copies the shipped database, shows the version, toasts "Data Loaded"
 * and then starts MainActivity. It does this off the test's call, so the tests poll for the
 * started activity. Besides that, the tests check whether a sound plays, the interstitial flag and
 * a one-time wipe of old preferences.
 */
package com.drasatix.english.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import xplo.TestSupport;
import xplo.app.adapter.DbHelperDN;
import xplo.app.utils.PrefUtils;
import xplo.app.utils.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void playableSound() {
		// Gives every media source a 400 ms length and no preparation delay, so the shadow
		// MediaPlayer can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
	}

	@Test
	public void firstStartCopiesDatabaseAndOpensMainActivity() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.tvVersionName)).getText().toString());

		// Polls, because the splash moves on only after its background work ends.
		Intent next = TestSupport.nextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Data Loaded", ShadowToast.getTextOfLatestToast());

		// A separate helper opening the copied file proves the data reached the disk.
		DbHelperDN db = new DbHelperDN(RuntimeEnvironment.getApplication(), ResUtils.DB_NAME1);
		db.openDataBase();
		assertEquals("Late again", db.getDataById(ResUtils.TABLE_EN, 2).getTitle());
		db.close();

		// the first open plays no sound and shows no interstitial
		assertNull(splash.mp);
		// The read default is true, so false shows the splash itself wrote the flag.
		assertFalse(PrefUtils.getBoolean("IS_INTERTIAL_EN_1", true));
	}

	@Test
	public void laterStartPlaysSoundAndEnablesInterstitial() throws Exception {
		// Marking the wipe as done and the first open as past selects the later-start path.
		PrefUtils.putBoolean("IS_SHOULD_CLEAR_PREF1", false);
		PrefUtils.putBoolean("IS_FIRST_OPEN", false);

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(splash.mp).getState());
		// The read default is false, so true was written by this start.
		assertTrue(PrefUtils.getBoolean("IS_INTERTIAL_EN_1", false));
		// Waits for MainActivity to start, after which the toast has been shown.
		TestSupport.nextStartedActivity();
		assertEquals("Data Loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneTimeWipeClearsOldPreferences() {
		PrefUtils.putBoolean("IS_FIRST_OPEN", false);
		PrefUtils.putLong("LAUNCH_COUNTER", 5);

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

		assertEquals(0, PrefUtils.getLong("LAUNCH_COUNTER", 0));
		assertNull(splash.mp);
		// The flag is now false, so the wipe will not run again.
		assertFalse(PrefUtils.getBoolean("IS_SHOULD_CLEAR_PREF1", true));
	}
}
