/*
 * Shows a searchable grid of GridItems loaded from a database named in the fragment's FragBundle,
 * and opens ListMakerActivity for the tapped item. onCreate reads the bundle, onCreateView queries
 * the table and builds customGridAdapter, onViewCreated adds the click handler to gv, and
 * onCreateOptionsMenu connects the search view so text changes filter that adapter. The host must
 * be MainActivity, whose tab bar is hidden while this grid shows. Filtering uses
 * customGridAdapter, so it depends on onCreateView having run first.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.drasatix.english.jokes.ListMakerActivity;
import com.drasatix.english.jokes.MainActivity;
import com.drasatix.jokesenglish.R;

import java.util.ArrayList;

import xplo.app.adapter.CustomGridAdapter;
import xplo.app.adapter.DbHelperDN;
import xplo.app.models.FragBundle;
import xplo.app.models.GridItem;
import xplo.app.utils.DbgUtils;
import xplo.app.utils.ResUtils;

public class GridMakerFragment extends Fragment implements SearchView.OnQueryTextListener{

    private static String TAG = DbgUtils.getClassTag(GridMakerFragment.class.getSimpleName());

    private MainActivity mainActivity;

    private Typeface tf;

    private FragBundle mFragBundle;
    private String dbName;
    private String tableName;
    private String conCol;
    private String titleBar;

    private GridView gv;
    CustomGridAdapter customGridAdapter;

    private SearchView mSearchView;

    public GridMakerFragment(){ }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires MainActivity as host; the reference is used in onCreateView to hide
        // the tab bar.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never receives onCreateOptionsMenu, so the search view
        // would not be wired.
        setHasOptionsMenu(true);
        Bundle args = new Bundle();
        args = this.getArguments();
        // Arguments must hold a FragBundle under "mFragBundle"; the conCol read from it is the
        // column getGridItems2 passes to the database query.
        mFragBundle = (FragBundle) args.getSerializable("mFragBundle");
        dbName = this.mFragBundle.getDbName();
        tableName = this.mFragBundle.getTableName();
        conCol = this.mFragBundle.getConCol();
        titleBar = this.mFragBundle.getTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the host's tab bar for this screen.
        mainActivity.setTabBarVisibility(false);

        //setup cards from layout
        View v = inflater.inflate(R.layout.fragment_grid_maker, container, false);

        //setup grid view
        gv = (GridView) v.findViewById(R.id.myGridView);

        //get grid items
        ArrayList<GridItem> mGridList = new ArrayList<>();
        // An SQLException from opening the database propagates out of onCreateView; a failure in
        // the query itself leaves the list empty.
        mGridList = getGridItems2(tableName);

        //get font face from resource
        tf = ResUtils.getTypeface(tableName);

        //adapter with img and txt
        customGridAdapter = new CustomGridAdapter(getActivity(), mGridList, tf, R.layout.cell_gv_item_card);
        gv.setAdapter(customGridAdapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //handle grid view click
                GridItem gridItem = (GridItem) adapterView.getItemAtPosition(i);
                Intent a = new Intent(getActivity(), ListMakerActivity.class);
                Bundle b = new Bundle();
                // Example: tapping an item titled "A" sends dbName and tableName from this
                // fragment, conCol from the item, and "A" as both conValue and titleBar.
                b.putString("dbName", dbName);
                b.putString("tableName", tableName);
                b.putString("conCol", gridItem.getConCol());
                b.putString("conValue", gridItem.getTitle());
                b.putString("titleBar", gridItem.getTitle());
                a.putExtras(b);
                startActivity(a);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This method inflates no menu itself, so the menu it receives must already contain the
        // R.id.mSearch item.
        final MenuItem item = menu.findItem(R.id.mSearch);
        mSearchView = (SearchView) MenuItemCompat.getActionView(item);
        mSearchView.setOnQueryTextListener(this);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Searchable info comes from the host activity's component, so submitted queries follow
        // that activity's searchable configuration.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets SearchView run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Runs on every keystroke; the adapter's filter decides which grid items remain visible.
        customGridAdapter.getFilter().filter(s.toString());
        return false;
    }

    private ArrayList<GridItem> getGridItems2(String table){
        ArrayList<GridItem> result = new ArrayList<GridItem>();
        // A new helper is opened and closed on each call, so no connection is held between views.
        DbHelperDN myDbHelper = new DbHelperDN(getActivity(), dbName);
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle){
            Log.e(TAG, "Unable to open database");
            // Rethrown after logging, so a database that cannot be opened stops view creation
            // instead of showing an empty grid.
            throw sqle;
        }

        try {
            result = myDbHelper.getGridItem2(table, conCol);
        } catch (Exception ex){
            Log.e(TAG, "list item not found of " + table);
            ex.printStackTrace();
        } finally {
            // Runs whether or not the query threw, so the helper is closed in both cases.
            myDbHelper.close();
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void pToast(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
