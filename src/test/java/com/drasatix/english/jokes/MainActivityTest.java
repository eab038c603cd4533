/*
 * Robolectric tests of how MainActivity starts and moves between drawer sections, each run against
 * the database that TestSupport.installDb copies in first. Preferences written by one activity are
 * still there when a later activity in the same test starts, so a second setupActivity stands for
 * a later app launch. That is how the launch counter, the first-launch drawer and the remembered
 * section are checked. The helpers drive the real navigation handler and idle the main looper
 * before reading the fragment shown in R.id.frame.
 */
package com.drasatix.english.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.drasatix.code.ui.settings.SettingsActivity;

import xplo.TestSupport;
import xplo.app.fragments.BasicFragment;
import xplo.app.fragments.GridMakerFragment;
import xplo.app.models.FragBundle;
import xplo.app.utils.PrefUtils;
import xplo.app.utils.ResData;
import xplo.app.utils.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Every test needs the shipped database on disk before MainActivity builds its sections.
	 */
	@Before
	public void install() throws Exception {
		TestSupport.installDb();
	}

	/**
	 * Idles the main looper first so pending fragment transactions are applied; without it the
	 * lookup can return the previous fragment or null.
	 */
	static Fragment shownFragment(MainActivity activity) {
		TestSupport.idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	/**
	 * Passes the real item from the drawer's NavigationView menu to the activity's listener, the
	 * same path a tap takes, without opening the drawer; an id missing from the menu would pass
	 * null.
	 */
	static void select(MainActivity activity, int itemId) {
		activity.onNavigationItemSelected(
				((android.support.design.widget.NavigationView) activity.findViewById(R.id.navigation_view))
						.getMenu().findItem(itemId));
	}

	@Test
	public void firstLaunchOpensDrawerOnceAndCountsLaunches() {
		MainActivity first = Robolectric.setupActivity(MainActivity.class);
		// On the first launch the drawer is open at the start edge.
		assertTrue(((DrawerLayout) first.findViewById(R.id.drawer)).isDrawerOpen(Gravity.START));
		// This launch raised LAUNCH_COUNTER from its default 0 to 1.
		assertEquals(1, PrefUtils.getLong("LAUNCH_COUNTER", 0));
		assertTrue(shownFragment(first) instanceof GridMakerFragment);
		// house banner of the promoted app
		assertEquals(View.VISIBLE, first.findViewById(R.id.llMyBanAd).getVisibility());
		// The header shows the title of the item at index 1 of ResData's app list.
		assertEquals(ResData.getAppItems().get(1).getTitle(),
				((TextView) first.findViewById(R.id.tvHeader)).getText().toString());

		// This activity reads the counter the first one left at 1, so it counts as a later launch:
		// the drawer stays closed and the counter reaches 2.
		MainActivity second = Robolectric.setupActivity(MainActivity.class);
		assertFalse(((DrawerLayout) second.findViewById(R.id.drawer)).isDrawerOpen(Gravity.START));
		assertEquals(2, PrefUtils.getLong("LAUNCH_COUNTER", 0));
	}

	@Test
	public void lastContentSectionReopens() {
		MainActivity first = Robolectric.setupActivity(MainActivity.class);
		// Choosing English is remembered in preferences, which the next activity reads.
		select(first, R.id.dmEnglish);

		MainActivity next = Robolectric.setupActivity(MainActivity.class);
		// The reopened fragment carries its section as a serialized FragBundle under
		// "mFragBundle".
		FragBundle fb = (FragBundle) shownFragment(next).getArguments().getSerializable("mFragBundle");
		assertEquals(ResUtils.TABLE_EN, fb.getTableName());
		assertEquals("English Jokes", next.getTitle().toString());
	}

	@Test
	public void homeShowsBasicFragmentWithoutTabsAndSurvivesRecreation() {
		// The controller is kept so the same activity can be recreated later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		select(controller.get(), R.id.dmHome);
		assertTrue(shownFragment(controller.get()) instanceof BasicFragment);
		// Home hides the tab strip.
		assertEquals(View.GONE, controller.get().findViewById(R.id.tab_layout).getVisibility());

		// settings opens its own screen and is not restored as a section
		select(controller.get(), R.id.dmSettings);
		// Settings starts SettingsActivity instead of replacing the shown fragment; reading the
		// intent here also removes it from the queue.
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

		// the saved section wins over LAST_OP, which home does not write
		controller.recreate();
		// After recreation home is still shown, from the saved instance state.
		assertTrue(shownFragment(controller.get()) instanceof BasicFragment);
		// Null means recreation started nothing, so settings did not open again.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
