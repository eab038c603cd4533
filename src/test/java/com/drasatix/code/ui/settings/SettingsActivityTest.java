/*
 * Drives the settings screen under Robolectric. Clicking the startup sound switch must store false
 * under Pk.pfIsStartupSound, and the SplashActivity started after that must leave its mp field
 * null.
 */
package com.drasatix.code.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.drasatix.english.jokes.SplashActivity;
import com.drasatix.jokesenglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import xplo.TestSupport;
import xplo.app.utils.Pk;
import xplo.app.utils.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void switchingStartupSoundOffSilencesTheNextStart() throws Exception {
		// Gives every media source a 400 ms duration with no preparation delay, so any MediaPlayer
		// the app creates can prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// Both keys are set to false before any screen starts, so the screens read false for them
		// instead of their defaults.
		PrefUtils.putBoolean("IS_SHOULD_CLEAR_PREF1", false);
		PrefUtils.putBoolean("IS_FIRST_OPEN", false);

		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		TestSupport.idle();
		PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
				.findFragmentById(R.id.frame);
		SwitchPreferenceCompat sound = (SwitchPreferenceCompat) fragment.findPreference(Pk.pfIsStartupSound);
		sound.performClick();
		assertFalse(PrefUtils.getBoolean(Pk.pfIsStartupSound, true));

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// mp is private, so reflection reads it; null shows that the splash created no player.
		Field mp = SplashActivity.class.getDeclaredField("mp");
		mp.setAccessible(true);
		assertNull(mp.get(splash));
	}
}
