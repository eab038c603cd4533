/*
 * Exercises ListMakerActivity over the database that TestSupport.installDb installs before each
 * test. The tests check the category filter, the screen title, search, the intent that opens the
 * pager, and Up. They also check the bookmark tint of row icons and the body excerpt that
 * DbHelperDN returns when titles are off.
 */
package com.drasatix.english.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

import xplo.TestSupport;
import xplo.app.adapter.DbHelperDN;
import xplo.app.models.ListItem;
import xplo.app.utils.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class ListMakerActivityTest {

	@Before
	public void install() throws Exception {
		TestSupport.installDb();
	}

	/**
	 * Builds the intent that ListMakerActivity reads: database, table, the column and value to
	 * filter by, and the title, which here is the same value.
	 */
	private ListMakerActivity open(String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListMakerActivity.class)
				.putExtra("dbName", ResUtils.DB_NAME1).putExtra("tableName", ResUtils.TABLE_EN)
				.putExtra("conCol", "category").putExtra("conValue", value).putExtra("titleBar", value);
		ListMakerActivity activity = Robolectric.buildActivity(ListMakerActivity.class, intent).setup().get();
		TestSupport.idle();
		return activity;
	}

	private static ListAdapter rows(ListMakerActivity activity) {
		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		// The ListView wraps its rows in a HeaderViewListAdapter, and unwrapping it gives the
		// adapter whose positions match the rows.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void listsCategoryRowsFiltersAndOpensPagerAtRow() {
		ListMakerActivity activity = open("School");
		assertEquals("School", activity.getTitle().toString());
		// The School category of the English table holds three rows in this data, and the first
		// one is Math class.
		assertEquals(3, rows(activity).getCount());
		assertEquals("Math class", ((ListItem) rows(activity).getItem(0)).getData());

		SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
				.findItem(R.id.mSearch).getActionView();
		search.setQuery("exc", false);
		TestSupport.idle();
		assertEquals(1, rows(activity).getCount());

		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		// Position 1 maps to row 0, and after the filter that is the one row left, with id 3. So
		// the pager opens at index 0 of a one-element id list.
		lv.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextScreenSlideActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("position", -1));
		assertEquals(Arrays.asList(3), intent.getIntegerArrayListExtra("ids"));

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bookmarkedRowsAreTinted() {
		DbHelperDN db = new DbHelperDN(RuntimeEnvironment.getApplication(), ResUtils.DB_NAME1);
		db.openDataBase2();
		// Marks row id 2 of the English table as bookmarked before the screen opens; it is the
		// second School row, so view 1 is tinted primary_dark and view 0 gray.
		db.setBookmark(ResUtils.TABLE_EN, 2, 1);
		db.close();

		ListMakerActivity activity = open("School");
		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		int on = ContextCompat.getColor(activity, R.color.primary_dark);
		int off = ContextCompat.getColor(activity, R.color.gray);
		ImageView marked = (ImageView) rows(activity).getView(1, null, lv).findViewById(R.id.lvIcon);
		ImageView plain = (ImageView) rows(activity).getView(0, null, lv).findViewById(R.id.lvIcon);
		assertEquals(new PorterDuffColorFilter(on, PorterDuff.Mode.SRC_ATOP), marked.getColorFilter());
		assertEquals(new PorterDuffColorFilter(off, PorterDuff.Mode.SRC_ATOP), plain.getColorFilter());
	}

	@Test
	public void untitledTablesShowTheFirstFiftyCharactersOfTheBody() {
		DbHelperDN db = new DbHelperDN(RuntimeEnvironment.getApplication(), ResUtils.DB_NAME1);
		db.openDataBase();
		String body = db.getDataById(ResUtils.TABLE_EN, 1).getBody();
		// false asks for body excerpts instead of titles; the expected value is the first 50
		// characters, trimmed, so the body must be at least 50 characters long.
		ArrayList<ListItem> items = db.getListItemFromBody(ResUtils.TABLE_EN, "category", "School", false, ResUtils.DEC_KEY_EN);
		db.close();
		assertEquals(body.substring(0, 50).trim(), items.get(0).getData());
	}
}
