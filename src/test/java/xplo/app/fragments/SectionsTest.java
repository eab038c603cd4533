/*
 * Tests the drawer sections as MainActivity shows them in R.id.frame. Category sections list a
 * table's distinct category values in a grid, filter them through the toolbar search and open
 * ListMakerActivity for a tapped value. Favourites shows one tab per table, each listing that
 * table's bookmarked rows. App Store links to market pages, with a toast when no store app handles
 * the intent. Each test starts a fresh MainActivity on the installed database.
 */
package xplo.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.drasatix.english.jokes.ListMakerActivity;
import com.drasatix.english.jokes.MainActivity;
import com.drasatix.english.jokes.TextScreenSlideActivity;
import com.drasatix.jokesenglish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xplo.TestSupport;
import xplo.app.adapter.DbHelperDN;
import xplo.app.models.GridItem;
import xplo.app.models.ListItem;
import xplo.app.utils.ResUtils;

/**
 * The drawer's sections as MainActivity shows them: categories, Favourites, App Store.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	private MainActivity activity;

	@Before
	public void start() throws Exception {
		TestSupport.installDb();
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Selects through the real menu item, idles so the fragment transaction is applied, then
	 * returns the new fragment's root view.
	 */
	private View open(int itemId) {
		NavigationView nav = (NavigationView) activity.findViewById(R.id.navigation_view);
		activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
		TestSupport.idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
	}

	/**
	 * Relies on each grid item's toString giving its shown title.
	 */
	private static List<String> titles(GridView gv) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			titles.add(gv.getAdapter().getItem(i).toString());
		}
		return titles;
	}

	@Test
	public void categorySectionListsDistinctValuesFiltersAndOpensList() {
		GridView gv = (GridView) open(R.id.dmEnglish).findViewById(R.id.myGridView);
		// Each category appears once, in the order School, Doctor, Office.
		assertEquals(Arrays.asList("School", "Doctor", "Office"), titles(gv));

		// The search box is the action view of the mSearch item in the toolbar's menu.
		SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.mSearch).getActionView();
		// Not submitting still changes the text, which filters the grid; idling lets the filter
		// publish. "doc" matching "Doctor" shows the match ignores case.
		search.setQuery("doc", false);
		TestSupport.idle();
		assertEquals(Arrays.asList("Doctor"), titles(gv));

		// Position 0 of the filtered grid is Doctor, so the started list gets the table, the
		// column "category" and the value "Doctor".
		gv.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListMakerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ResUtils.TABLE_EN, intent.getStringExtra("tableName"));
		assertEquals("category", intent.getStringExtra("conCol"));
		assertEquals("Doctor", intent.getStringExtra("conValue"));
	}

	@Test
	public void eachCategorySectionReadsItsOwnTable() {
		// Each drawer item reads its own table's categories.
		assertEquals(Arrays.asList("স্কুল", "ডাক্তার"), titles((GridView) open(R.id.dmLocal).findViewById(R.id.myGridView)));
		assertEquals(Arrays.asList("Family", "Friends"), titles((GridView) open(R.id.dmLocalish).findViewById(R.id.myGridView)));
		assertEquals(Arrays.asList("One-liners", "Riddles"), titles((GridView) open(R.id.dmLocalish2).findViewById(R.id.myGridView)));
	}

	@Test
	public void favouritesShowBookmarkedRowsPerTable() {
		DbHelperDN db = new DbHelperDN(RuntimeEnvironment.getApplication(), ResUtils.DB_NAME1);
		// Marks row 4 of the English table before Favourites is opened, so the section finds one
		// bookmark there.
		db.openDataBase2();
		db.setBookmark(ResUtils.TABLE_EN, 4, 1);
		db.close();

		open(R.id.dmFavourite);
		TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		// One tab per table; tab 1 is the English table.
		assertEquals(4, tabs.getTabCount());
		assertEquals("English Jokes", tabs.getTabAt(1).getText().toString());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_view_pager);
		View bangla = ((ListMakerFragmentUT) pager.getAdapter().instantiateItem(pager, 0)).getView();
		// The Bangla tab has no bookmarks, so its empty message shows.
		assertEquals(View.VISIBLE, bangla.findViewById(R.id.tvNoItem).getVisibility());

		// Switching to tab 1 and idling creates that page's view.
		pager.setCurrentItem(1);
		TestSupport.idle();
		View english = ((ListMakerFragmentUT) pager.getAdapter().instantiateItem(pager, 1)).getView();
		ListView lv = (ListView) english.findViewById(R.id.listView1);
		// The list has a header, so its adapter is a HeaderViewListAdapter; the wrapped adapter's
		// item 0 is the bookmarked row, "Check-up".
		ListItem row = (ListItem) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getItem(0);
		assertEquals("Check-up", row.getData());
		assertEquals(View.GONE, english.findViewById(R.id.tvNoItem).getVisibility());

		// Position 1 is the first data row, since the header takes position 0; the reader opens at
		// 0 with only id 4.
		lv.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextScreenSlideActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("position", -1));
		assertEquals(Arrays.asList(4), intent.getIntegerArrayListExtra("ids"));
	}

	@Test
	public void appStoreOpensMarketPageOrToastsWithoutStore() {
		GridView gv = (GridView) open(R.id.dmAppStore).findViewById(R.id.myGridView);
		// The store grid holds three apps and the tab strip stays hidden.
		assertEquals(3, gv.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());

		gv.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Tapping position 1 views that app's market details page.
		assertEquals("market://details?id=com.example.jokesbangla", intent.getDataString());

		// From here startActivity fails when nothing resolves the intent, so the same tap falls
		// back to a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		gv.performItemClick(null, 1, 1);
		assertEquals("No App Store Found", ShadowToast.getTextOfLatestToast());
	}
}
