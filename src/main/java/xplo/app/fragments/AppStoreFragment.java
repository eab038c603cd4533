/*
 * Shows a grid of app entries from ResData.getAppItems and, when a cell is tapped, asks the system
 * to open that entry's package page through a market: URI. The host must be MainActivity, captured
 * in onAttach, because onCreateView hides its tab bar through it. onCreate reads a FragBundle from
 * the arguments for the database name, table name and title; of these only the table name is used
 * later, to pick the grid's typeface. onCreateView fills gv, and onViewCreated then attaches the
 * click listener, so the listener is added only after the grid exists.
 */
package xplo.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.drasatix.english.jokes.MainActivity;
import com.drasatix.jokesenglish.R;

import java.util.ArrayList;

import xplo.app.adapter.CustomGridAdapterAppStore;
import xplo.app.models.AppItem;
import xplo.app.models.FragBundle;
import xplo.app.utils.DbgUtils;
import xplo.app.utils.ResData;
import xplo.app.utils.ResUtils;

public class AppStoreFragment extends Fragment{

    private static String TAG = DbgUtils.getClassTag(AppStoreFragment.class.getSimpleName());

    private MainActivity mainActivity;

    private FragBundle mFragBundle;

    private String dbName;
    private String tableName;
    private String titleBar;

    private Typeface tf;

    private GridView gv;

    public AppStoreFragment(){
        Log.d(TAG, "calling empty constructor");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; mainActivity is then used in onCreateView to change the tab bar.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "calling onCreate");
        // Values restored here are replaced a few lines below by the FragBundle fields, so the
        // arguments decide the final database and table names.
        if (savedInstanceState != null){
            dbName = savedInstanceState.getString("dbName");
            tableName = savedInstanceState.getString("tableName");
        }
        Bundle args = new Bundle();
        args = this.getArguments();
        // Arguments must be set with a FragBundle under the key "mFragBundle" before the fragment
        // is created; without arguments getArguments returns null and this lookup throws.
        mFragBundle = (FragBundle) args.getSerializable("mFragBundle");
        Log.d(TAG, mFragBundle.toString());
        dbName = mFragBundle.getDbName();
        tableName = mFragBundle.getTableName();
        titleBar = mFragBundle.getTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "calling onCreateView");
        // Hides the host activity's tab bar while this app grid is on screen.
        mainActivity.setTabBarVisibility(false);
        View v = inflater.inflate(R.layout.fragment_app_store, container, false);

        //setup grid view
        gv = (GridView) v.findViewById(R.id.myGridView);

        //get font face from resource
        tf = ResUtils.getTypeface(tableName);

        //adapter with img and txt
        ArrayList<AppItem> mAppItemList = ResData.getAppItems();
        // Each cell uses the cell_gv_app layout and the typeface chosen from the table name.
        CustomGridAdapterAppStore ad2 = new CustomGridAdapterAppStore(getActivity(), mAppItemList, tf, R.layout.cell_gv_app);
        gv.setAdapter(ad2);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //handle grid view click
                AppItem appItem = (AppItem) adapterView.getItemAtPosition(i);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appItem.getPackageName()));
                    getActivity().startActivity(intent);
                } catch (Exception ex){
                    ex.printStackTrace();
                    pToast("No App Store Found");
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "calling onActivityCreated");
    }

    /**
     * Builds items from three parallel resource arrays read at the same index, numbering ids from
     * 1, so title index 0 becomes item id 1. app_packages and app_logos need at least as many
     * entries as app_titles, and getResourceId gives -1 for a missing logo entry.
     */
    private ArrayList<AppItem> getAppItems(){
        ArrayList<AppItem> result = new ArrayList<AppItem>();
        AppItem mAppItem = null;

        String[] title_list = getResources().getStringArray(R.array.app_titles);
        String[] ids = getResources().getStringArray(R.array.app_packages);
        TypedArray img_rsrc_list = getResources().obtainTypedArray(R.array.app_logos);

        for (int i=0; i<title_list.length; i++){
            mAppItem = new AppItem(i+1, title_list[i], img_rsrc_list.getResourceId(i,-1), ids[i], null, null);
            result.add(mAppItem);
        }
        // A TypedArray must be recycled once read; the resource ids already copied into the items
        // stay valid.
        img_rsrc_list.recycle();

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Short toast on the current activity, used here for the case where no store app can open the
     * link.
     */
    private void pToast(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
