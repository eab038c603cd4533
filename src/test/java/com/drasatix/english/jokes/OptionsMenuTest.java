/*
 * Tests MainActivity's options menu and the rate-us prompt built by AppRaterUtils. Each menu item
 * either starts an activity, checked through the intent it starts (often a chooser wrapping the
 * real intent in EXTRA_INTENT), or shows an AlertDialog, checked through the latest dialog. The
 * prompt test drives AppRaterUtils.appLaunched by hand and moves FIRST_LAUNCH_DATE back to meet
 * its conditions. Declining the prompt must then stop both the dialog and the launch counter.
 */
package com.drasatix.english.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import xplo.TestSupport;
import xplo.app.utils.AppInfo;
import xplo.app.utils.AppRaterUtils;
import xplo.app.utils.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	private MainActivity activity;

	@Before
	public void start() throws Exception {
		TestSupport.installDb();
		activity = Robolectric.setupActivity(MainActivity.class);
		// Drains any activity MainActivity started while being set up, so click() returns only
		// what the clicked item starts.
		shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Clicks the item and returns the next started intent, or null if the item started none.
	 */
	private Intent click(int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachItemSendsItsIntentOrShowsItsDialog() {
		// Share starts a chooser whose wrapped ACTION_SEND carries the app name and link on two
		// lines.
		Intent share = click(R.id.mShare).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(AppInfo.APP_NAME + "\n" + AppInfo.APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

		Intent mail = click(R.id.mFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
		// Feedback wraps a mailto URI built from the feedback address string.
		assertEquals("mailto:" + activity.getString(R.string.app_feedback_email), mail.getDataString());

		// More apps starts its intent directly, with no chooser, using a market search for the
		// developer name.
		assertEquals("market://search?q=pub:" + activity.getString(R.string.app_developer), click(R.id.mMoreApps).getDataString());

		Intent policy = click(R.id.mPrivacyPolicy);
		assertEquals(MyBrowserActivity.class.getName(), policy.getComponent().getClassName());
		// Builds the browser with the very intent the menu started, so its extras reach the
		// WebView.
		MyBrowserActivity browser = Robolectric.buildActivity(MyBrowserActivity.class, policy).setup().get();
		assertEquals(activity.getString(R.string.app_privacy_policy_url),
				shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
		// Pressing Up finishes the browser.
		browser.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(browser.isFinishing());

		// Rate us and About show dialogs, not activities.
		shadowOf(activity).clickMenuItem(R.id.mRateUs);
		assertEquals(activity.getString(R.string.rate_us), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		shadowOf(activity).clickMenuItem(R.id.mAbout);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Version 1.0"));
	}

	@Test
	public void raterPromptsAfterEnoughLaunchesAndDaysUntilNoThanks() {
		// MainActivity counted one launch; six more reach the count, but not the days
		for (int i = 1; i < AppRaterUtils.LAUNCHES_UNTIL_PROMPT; i++) {
			// Started with the one launch MainActivity already counted, so the count ends at
			// LAUNCHES_UNTIL_PROMPT.
			AppRaterUtils.appLaunched(activity);
		}
		// No dialog yet, because the first launch date is still now.
		assertNull(ShadowDialog.getLatestDialog());

		// Moves the first launch DAYS_UNTIL_PROMPT + 1 days back (86400000 ms per day), so both
		// conditions hold on the next launch.
		PrefUtils.putLong("FIRST_LAUNCH_DATE", System.currentTimeMillis() - (AppRaterUtils.DAYS_UNTIL_PROMPT + 1) * 86400000L);
		AppRaterUtils.appLaunched(activity);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());

		// The negative button is the decline choice; idling lets its handler finish writing
		// preferences.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		long launches = PrefUtils.getLong("LAUNCH_COUNTER", 0);
		AppRaterUtils.appLaunched(activity);
		// After declining, a further launch shows no new dialog and leaves the counter unchanged.
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(launches, PrefUtils.getLong("LAUNCH_COUNTER", 0));
	}
}
