/*
 * Loads GridItems for the table named in a FragBundle argument into a searchable GridView while
 * keeping the host MainActivity's tab bar visible, and starts ListMakerActivity with the tapped
 * item's filter values. Lifecycle order carries the data: onCreate copies the database, table,
 * column and title from the bundle; onCreateView queries the database and builds
 * customGridAdapter; onViewCreated attaches the click handler to gv. The options menu's search
 * view sends every text change to customGridAdapter's filter, so it depends on onCreateView having
 * run first.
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

public class GridMakerFragmentUT extends Fragment implements SearchView.OnQueryTextListener{

    private static String TAG = DbgUtils.getClassTag(GridMakerFragmentUT.class.getSimpleName());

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

    public GridMakerFragmentUT(){ }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only MainActivity is accepted as host; any other activity makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the search view gets its
        // listener.
        setHasOptionsMenu(true);
        Bundle args = new Bundle();
        args = this.getArguments();
        // The fragment must be given arguments containing a FragBundle under "mFragBundle";
        // missing arguments make this line throw.
        mFragBundle = (FragBundle) args.getSerializable("mFragBundle");
        dbName = this.mFragBundle.getDbName();
        tableName = this.mFragBundle.getTableName();
        conCol = this.mFragBundle.getConCol();
        titleBar = this.mFragBundle.getTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the host's tab bar shown while this grid is displayed.
        mainActivity.setTabBarVisibility(true);

        //setup cards from layout
        View v = inflater.inflate(R.layout.fragment_grid_maker, container, false);

        //setup grid view
        gv = (GridView) v.findViewById(R.id.myGridView);

        //get grid items
        ArrayList<GridItem> mGridList = new ArrayList<>();
        // Opening failures escape as SQLException; a failed query leaves mGridList as an empty
        // list.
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
                // Example: an item titled "B" leads to conValue "B" and titleBar "B", with conCol
                // taken from the item and the database and table names from this fragment.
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
        // The search item is looked up in the menu passed in, which must already contain
        // R.id.mSearch because nothing is inflated here.
        final MenuItem item = menu.findItem(R.id.mSearch);
        mSearchView = (SearchView) MenuItemCompat.getActionView(item);
        mSearchView.setOnQueryTextListener(this);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Ties the search view to the host activity's searchable configuration.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // false hands the submitted query to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each text change refilters the grid through the adapter's own filter.
        customGridAdapter.getFilter().filter(s.toString());
        return false;
    }

    private ArrayList<GridItem> getGridItems2(String table){
        ArrayList<GridItem> result = new ArrayList<GridItem>();
        // The helper lives only for this call and is closed before returning.
        DbHelperDN myDbHelper = new DbHelperDN(getActivity(), dbName);
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle){
            Log.e(TAG, "Unable to open database");
            // Logged and rethrown, so the failure surfaces to the caller rather than producing an
            // empty grid.
            throw sqle;
        }

        try {
            result = myDbHelper.getGridItem2(table, conCol);
        } catch (Exception ex){
            Log.e(TAG, "list item not found of " + table);
            ex.printStackTrace();
        } finally {
            // Closes the helper after both a successful and a failed query.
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
