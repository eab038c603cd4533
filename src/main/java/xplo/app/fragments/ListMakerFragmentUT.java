/*
 * Builds the same kind of searchable card list as ListMakerFragment from a serialized FragBundle
 * argument. It loads rows through DbHelperDN with true as the last argument of getListItem2 and
 * opens TextScreenSlideActivity on a tap. Unlike that class, it leaves the host's tab bar alone,
 * shows a tvNoItem view when nothing loads, and does not force the search item visible. State is
 * carried by lifecycle order: onAttach stores the host, onCreate unpacks the bundle, and
 * onCreateView queries and builds the adapter. onViewCreated then attaches the click handler, and
 * each tap snapshots the adapter's ids for the reader.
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

public class ListMakerFragmentUT extends Fragment implements
		SearchView.OnQueryTextListener {

	private static String TAG = DbgUtils.getClassTag(ListMakerFragmentUT.class
			.getSimpleName());

	private MainActivity mainActivity;
	private ListView lv;
	/**
	 * conCol and conValue are logged and then passed with tableName to getListItem2.
	 */
	private String tableName, conCol, conValue;
	private String dbName, titleBar;
	private CustomListAdapter mCustomListAdapter;
	private SearchView mSearchView;
	private Toolbar mToolbar;
	private Typeface tf;
	private FragBundle mFragBundle;

	/**
	 * Package-private list that refreshIds rebuilds on every tap and that is sent as the ids
	 * extra.
	 */
	ArrayList<Integer> ids = new ArrayList<Integer>();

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
		// Throws NullPointerException if no arguments were set or the FragBundle key is absent.
		mFragBundle = (FragBundle) getArguments().getSerializable("mFragBundle");

		// extract
		dbName = mFragBundle.getDbName();
		tableName = mFragBundle.getTableName();
		conCol = mFragBundle.getConCol();
		conValue = mFragBundle.getConValue();
		titleBar = mFragBundle.getTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_list_maker,
				container, false);
		lv = (ListView) rootView.findViewById(R.id.listView1);
		ArrayList<ListItem> mListItem = new ArrayList<ListItem>();

		// Runs the query synchronously while the view is being created.
		mListItem = getListItems();
		tf = ResUtils.getTypeface(tableName); // get Custom Typeface of Bangla
												// or English
		mCustomListAdapter = new CustomListAdapter(getActivity(), mListItem,
				tf, R.layout.cell_lv_item_card);
		// Header and footer rows shift list positions one ahead of adapter indexes, which the
		// click handler undoes with position - 1.
		lv.addHeaderView(new View(getActivity()));
		lv.addFooterView(new View(getActivity()));
		lv.setAdapter(mCustomListAdapter);

		// Checked once, right after the adapter is built from the loaded rows; later search
		// filtering neither shows nor hides this view.
		if (mCustomListAdapter.getCount() == 0) {
			rootView.findViewById(R.id.tvNoItem).setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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
				// The third card sits at position 3 and sends index 2 into ids.
				mBundle.putInt("position", position - 1); // HeaderView
				mBundle.putIntegerArrayList("ids", ids);

				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Rebuilds ids from the adapter's current items in order, so index n in the list matches
	 * adapter item n.
	 */
	private void refreshIds() {
		// to pass the ids to TextScreenSlideActivity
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
		// If the menu lacks an mSearch item, getActionView receives null and fails; visibility is
		// left as the menu defines it.
		mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		mSearchView.setOnQueryTextListener(this);

		SearchManager searchManager = (SearchManager) getActivity()
				.getSystemService(Context.SEARCH_SERVICE);
		// Attaches the host activity's searchable configuration obtained from the SearchManager.
		mSearchView.setSearchableInfo(searchManager
				.getSearchableInfo(getActivity().getComponentName()));

		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Filters the adapter on every text change; results arrive asynchronously.
		mCustomListAdapter.getFilter().filter(query.toString());
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets the SearchView handle submission itself.
		return false;
	}

	/**
	 * Returns an empty list if titles are disabled for dbName or the query throws an Exception; an
	 * SQLException from opening propagates.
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
				Log.d(TAG, tableName + " " + conCol + " " + conValue);
				mListItem = mDbHelperDN.getListItem2(tableName, conCol,
						conValue, true);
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
		// Saves nothing beyond the framework's own state; onCreate rebuilds the fields from the
		// arguments instead.
		super.onSaveInstanceState(outState);
	}

	private void pToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

}
