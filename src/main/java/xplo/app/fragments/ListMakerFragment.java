/*
 * Shows the rows of one database table as a searchable card list and opens TextScreenSlideActivity
 * on the tapped row. onCreate reads the database name, table, title and the conCol/colValue pair
 * from the serialized FragBundle argument. onCreateView then loads rows through DbHelperDN and
 * wraps them in a CustomListAdapter. Text typed in the options-menu SearchView goes to the
 * adapter's filter. A tap rebuilds the shared ids list from the adapter and passes it, with the
 * tapped index, to the reader activity. The host must be a MainActivity, and the arguments must
 * carry the bundle before onCreate runs.
 */
package xplo.app.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drasatix.english.jokes.MainActivity;
import com.drasatix.english.jokes.TextScreenSlideActivity;
import com.drasatix.jokesenglish.R;

import java.util.ArrayList;

import xplo.app.adapter.CustomListAdapter;
import xplo.app.adapter.DbHelperDN;
import xplo.app.models.FragBundle;
import xplo.app.models.ListItem;
import xplo.app.utils.DbgUtils;
import xplo.app.utils.ResUtils;

public class ListMakerFragment extends Fragment implements
		SearchView.OnQueryTextListener {

	private static String TAG = DbgUtils.getClassTag(ListMakerFragment.class
			.getSimpleName());

	/**
	 * Set in onAttach; the cast fails with ClassCastException under any other host activity, and
	 * onCreateView relies on it to hide the tab bar.
	 */
	private MainActivity mainActivity;
	private ListView lv;
	/**
	 * conCol and colValue are passed to getListItem2 together with tableName.
	 */
	private String tableName, conCol, colValue;
	private String dbName, titleBar;
	private CustomListAdapter mCustomListAdapter;
	private SearchView mSearchView;
	private Toolbar mToolbar;
	private Typeface tf;
	private FragBundle mFragBundle;
	/**
	 * Reused across taps: refreshIds clears and refills it, and this same list object goes into
	 * the click bundle.
	 */
	ArrayList<Integer> ids = new ArrayList<Integer>();

	public ListMakerFragment() {
		// Empty constructor required for fragment subclasses
		Log.d(TAG, "calling empty constructor");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle mBundle = new Bundle();
		// Arguments must hold a FragBundle under the key mFragBundle; without them this line or
		// the next throws NullPointerException.
		mFragBundle = (FragBundle) getArguments().getSerializable("mFragBundle");

		// extract
		dbName = mFragBundle.getDbName();
		tableName = mFragBundle.getTableName();
		titleBar = mFragBundle.getTitle();
		conCol = mFragBundle.getConCol();
		colValue = mFragBundle.getConValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Hides the host's tab bar; QuotesTabFragment turns it back on when it is shown.
		mainActivity.setTabBarVisibility(false);
		View rootView = inflater.inflate(R.layout.fragment_list_maker,
				container, false);
		lv = (ListView) rootView.findViewById(R.id.listView1);
		ArrayList<ListItem> mListItem = new ArrayList<ListItem>();

		// The database read runs synchronously while the view is built; the list comes back empty
		// when titles are disabled for dbName or the query throws an Exception.
		mListItem = getListItems();
		tf = ResUtils.getTypeface(tableName); // get Custom Typeface of Bangla
												// or English
		mCustomListAdapter = new CustomListAdapter(getActivity(), mListItem,
				tf, R.layout.cell_lv_item_card);
		// The empty header and footer each take a list row, so ListView positions run one ahead of
		// adapter indexes: adapter item 0 sits at position 1.
		lv.addHeaderView(new View(getActivity()));
		lv.addFooterView(new View(getActivity()));
		
		lv.setAdapter(mCustomListAdapter);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// lv is already assigned here because onCreateView runs before onViewCreated.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				refreshIds();
				Intent mIntent = new Intent(getActivity(),
						TextScreenSlideActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("dbName", dbName);
				mBundle.putString("tableName", tableName);
				mBundle.putString("titleBar", titleBar);
				// Example: tapping the first card gives position 1, so 0 is sent, which indexes
				// the first entry of ids.
				mBundle.putInt("position", position - 1); // HeaderView
				mBundle.putIntegerArrayList("ids", ids);

				mIntent.putExtras(mBundle);
				Log.d(TAG, mBundle.toString());
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Copies the id of every item the adapter reports at this moment, in adapter order, so the
	 * index sent with a click lines up with this list.
	 */
	private void refreshIds() {
		// to pass the ids of current listView
		ids.clear();
		for (int i = 0; i < mCustomListAdapter.getCount(); i++) {
			ids.add(mCustomListAdapter.getItem(i).getId());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Associate searchable configuration with the SearchView

		MenuItem searchMenuItem = menu.findItem(R.id.mSearch);
		// findItem returns null if the menu has no mSearch item, which would fail on the next
		// line; the item is forced visible here.
		searchMenuItem.setVisible(true);
		mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		mSearchView.setOnQueryTextListener(this);

		SearchManager searchManager = (SearchManager) getActivity()
				.getSystemService(Context.SEARCH_SERVICE);
		mSearchView.setSearchableInfo(searchManager
				.getSearchableInfo(getActivity().getComponentName()));

		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Each keystroke re-filters the adapter; Android's Filter matches off the main thread and
		// publishes results afterwards.
		mCustomListAdapter.getFilter().filter(query.toString());
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Opens the database and queries only when ResUtils.isDbTitleEnabled allows it. It closes the
	 * helper on the normal path and on the rethrow path. An SQLException from opening propagates
	 * to onCreateView.
	 */
	private ArrayList<ListItem> getListItems() {
		ArrayList<ListItem> mListItem = new ArrayList<>();

		DbHelperDN mDbHelperDN = new DbHelperDN(getActivity(), dbName);

		try {
			mDbHelperDN.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		if (ResUtils.isDbTitleEnabled(dbName)) {
			try {
				mListItem = mDbHelperDN.getListItem2(tableName, conCol, colValue,
						false);
			} catch (Exception e) {
				Log.e(TAG, "list item not found of " + tableName);
				e.printStackTrace();
			} catch (Throwable t) {
				mDbHelperDN.close();
				throw t;
			}
		}

		mDbHelperDN.close();
		return mListItem;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Adds dbName and tableName to the saved state before the framework's own entries.
		outState.putString("dbName", dbName);
		outState.putString("tableName", tableName);
		super.onSaveInstanceState(outState);
	}

	private void pToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

}
