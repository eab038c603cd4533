/*
 * Tests TextScreenSlideActivity, a paging reader opened with a table, a title prefix, a start
 * position and a list of row ids as intent extras. Each page's title reads "prefix: page/total",
 * and the Next and Previous buttons move the pager. Share copies the body to the clipboard and
 * starts a chooser. The bookmark button flips the row's bookmark cell between "1" and "0" in the
 * database, with a toast and a tint. A Bangla table shows the page count in Bangla digits.
 */
package com.drasatix.english.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import xplo.TestSupport;
import xplo.app.adapter.DbHelperDN;
import xplo.app.utils.AppInfo;
import xplo.app.utils.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class TextScreenSlideActivityTest {

	@Before
	public void install() throws Exception {
		TestSupport.installDb();
	}

	/**
	 * The varargs ids become the "ids" list; position 0 starts at the first of them. Idling
	 * afterwards lets the pager attach its first page.
	 */
	private TextScreenSlideActivity open(String table, String titleBar, Integer... ids) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextScreenSlideActivity.class)
				.putExtra("dbName", ResUtils.DB_NAME1).putExtra("tableName", table)
				.putExtra("titleBar", titleBar).putExtra("position", 0)
				.putIntegerArrayListExtra("ids", new ArrayList<Integer>(Arrays.asList(ids)));
		TextScreenSlideActivity activity = Robolectric.buildActivity(TextScreenSlideActivity.class, intent).setup().get();
		TestSupport.idle();
		return activity;
	}

	/**
	 * Reads a view from the fragment of the page currently shown, through the pager's adapter.
	 */
	private static String pageText(TextScreenSlideActivity activity, int viewId) {
		ViewPager vp = (ViewPager) activity.findViewById(R.id.pager);
		Fragment page = (Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
		return ((TextView) page.getView().findViewById(viewId)).getText().toString();
	}

	/**
	 * Reads the bookmark cell as a string with a separate helper, so the value comes from the
	 * database, not from the screen.
	 */
	private static String bookmark(int id) {
		DbHelperDN db = new DbHelperDN(RuntimeEnvironment.getApplication(), ResUtils.DB_NAME1);
		db.openDataBase();
		String value = db.getACellById(ResUtils.TABLE_EN, "bookmark", id);
		db.close();
		return value;
	}

	@Test
	public void pagesSharesAndBookmarks() {
		TextScreenSlideActivity activity = open(ResUtils.TABLE_EN, "School", 1, 2, 3);
		// Page 1 of the three ids, after the "School" prefix.
		assertEquals("School: 1/3", pageText(activity, R.id.tvTitle));
		assertEquals(activity.getDataById(1).getBody(), pageText(activity, R.id.tvBody));

		activity.findViewById(R.id.ibNext).performClick();
		TestSupport.idle();
		assertEquals("School: 2/3", pageText(activity, R.id.tvTitle));

		// Read before sharing, from page 2's id.
		String body = activity.getDataById(2).getBody();
		activity.findViewById(R.id.ibShare).performClick();
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(body, clip.getPrimaryClip().getItemAt(0).getText().toString());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the body, a blank line, app name, link and a trailing newline.
		assertEquals(body + "\n\n" + AppInfo.APP_NAME + "\n" + AppInfo.APP_LINK + "\n", share.getStringExtra(Intent.EXTRA_TEXT));

		ImageButton ibBookmark = (ImageButton) activity.findViewById(R.id.ibBookmark);
		// The first click marks row 2, toasts and tints the button.
		ibBookmark.performClick();
		assertEquals("1", bookmark(2));
		assertEquals("Added to Favourite", ShadowToast.getTextOfLatestToast());
		assertNotNull(ibBookmark.getColorFilter());

		// The second click clears the mark and the tint.
		ibBookmark.performClick();
		assertEquals("0", bookmark(2));
		assertEquals("Removed from Favourite", ShadowToast.getTextOfLatestToast());
		assertNull(ibBookmark.getColorFilter());

		// Previous goes back from page 2 to page 1.
		activity.findViewById(R.id.ibPre).performClick();
		TestSupport.idle();
		assertEquals("School: 1/3", pageText(activity, R.id.tvTitle));
	}

	@Test
	public void banglaTableCountsInBanglaDigits() {
		TextScreenSlideActivity activity = open(ResUtils.TABLE_BN, "স্কুল", 1, 2);
		// One of two pages, with both numbers in Bangla digits.
		assertEquals("স্কুল: ১/২", pageText(activity, R.id.tvTitle));
	}
}
