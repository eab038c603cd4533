/*
 * Shows a searchable list of rows read from a database table, using the database name, table name
 * and a column/value condition passed in as intent extras. onCreate reads those extras, loads the
 * rows through getListItems into a CustomListAdapter and registers the click listeners. The search
 * view filters that same adapter as the query text changes. Tapping a row rebuilds ids from the
 * adapter's current items and opens TextScreenSlideActivity with those ids and the tapped index. A
 * banner ad is requested only for non-pro builds with ads enabled and a network connection, and it
 * is resumed, paused and destroyed along with the activity.
 */
package com.drasatix.english.jokes;

import android.app.SearchManager;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import xplo.app.adapter.CustomListAdapter;
import xplo.app.adapter.DbHelperDN;
import xplo.app.models.ListItem;
import xplo.app.utils.AdManager;
import xplo.app.utils.AppInfo;
import xplo.app.utils.DbgUtils;
import xplo.app.utils.DeviceUtils;
import xplo.app.utils.NetworkUtils;
import xplo.app.utils.PrefUtils;
import xplo.app.utils.ResUtils;
import xplo.library.ekush.MyBanglaSupport;

public class ListMakerActivity extends AppCompatActivity implements 
AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SearchView.OnQueryTextListener
{
	private final String TAG = DbgUtils.getClassTag(this);

	private Toolbar mToolbar;
	private ListView lv;

	private CustomListAdapter mCustomListAdapter;

	private String dbName;
	private String tableName;

	private String conCol;
	private String conValue;

	private String titleBar;
	private Typeface tf;

	private SearchView mSearchView;

	/**
	 * Item ids in adapter order, rebuilt by refreshIds just before each launch so the slide screen
	 * receives the same order and subset the user is looking at.
	 */
	ArrayList<Integer> ids=new ArrayList<Integer>();

	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_maker_ad);

		// Must run after setContentView, since monetizeJob looks up adView in the inflated layout.
		monetizeJob();

		mToolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);


        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

		lv=(ListView) findViewById(R.id.listView1);
		// This font_ab typeface is used only to style the title below; tf is replaced by the
		// table's own typeface before the adapter is built.
		tf=Typeface.createFromAsset(getAssets(),getString(R.string.font_ab));

		Bundle b=new Bundle();

		try
		{
			// The extras carry titleBar, dbName, tableName, conCol and conValue, all read as
			// strings; a key that is absent reads as null.
			b=getIntent().getExtras();
			Log.d(TAG, b.toString());
		} 
		catch (Exception e)
		{
			Log.e(TAG, "intent value can't find");
		}
		titleBar=b.getString("titleBar");

		if (titleBar!=null) {
			setTitle(MyBanglaSupport.getBanglaSpnString(titleBar,tf));
		}
		dbName=b.getString("dbName");
		tableName=b.getString("tableName");

		conCol=b.getString("conCol");
		conValue=b.getString("conValue");

		ArrayList<ListItem> all=new ArrayList<ListItem>();
		// getListItems opens dbName and returns its rows, or an empty list when the query throws.
		all=getListItems();

		tf=ResUtils.getTypeface(tableName);
		mCustomListAdapter=new CustomListAdapter(this, all, tf,R.layout.cell_lv_item_card);

        // The empty header shifts every row's click position up by one, which onItemClick undoes
        // with position-1.
        lv.addHeaderView(new View(this));
		lv.addFooterView(new View(this));

		lv.setAdapter(mCustomListAdapter);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
	}







    private void monetizeJob() {
        adView = (AdView) findViewById(R.id.adView);

        // All three checks must pass for a banner request; otherwise the ad view is hidden so it
        // takes no space.
        if (!AppInfo.isPro() && AppInfo.isAdEnabled() && NetworkUtils.isConnectingToInternet(this)) {
            showBannerAdd();
            return;
        }

        Log.d(TAG, "No ad calling");
        adView.setVisibility(View.GONE);
    }



    /**
     * Creates an interstitial through AdManager only when the IS_INTERTIAL_EN_1 preference is true
     * and the app is neither pro nor ad-disabled.
     */
    private void callIntertial(){

        boolean isTime=PrefUtils.getBoolean("IS_INTERTIAL_EN_1",false);
        if (!isTime) {
            Log.d(TAG, "AdManager Not Called, IS_INTERTIAL_EN_1 not enabled");
            return ;
        }

        if (!AppInfo.isAdEnabled()||AppInfo.isPro()) {
            Log.d(TAG, "AdManager Not Called, App pro or ad not enabled");
            return;
        }

        Log.d(TAG, "AdManager Called");
        AdManager mAdManager=new AdManager(this);
        mAdManager.createAd();




    }


    /**
     * Shows a preloaded interstitial only if it is loaded; it has the same pro, ad-flag and
     * connectivity gate as the banner, plus the IS_INTERTIAL_EN_1 preference.
     */
    private void showIntertial(){

        if (AppInfo.isPro() || !AppInfo.isAdEnabled() || !NetworkUtils.isConnectingToInternet(this)) {
            Log.d(TAG, "No ad showing");
            if (AppInfo.isDbgModeEnabled()) {
                pToast("No ad showing: pro,ad not enabled, no internet");
            }
            return;
        }

        boolean isTime = PrefUtils.getBoolean("IS_INTERTIAL_EN_1", false);
        if (!isTime) {
            return;
        }

        AdManager mAdManager=new AdManager(this);

        InterstitialAd mInterstitialAd=mAdManager.getAd();

        if(mInterstitialAd!=null) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

                // Clearing the flag limits this to one showing until something sets the preference
                // back to true.
                PrefUtils.putBoolean("IS_INTERTIAL_EN_1", false);
            } else {
                Log.d(TAG, "ad is not loded");
                if (AppInfo.isDbgModeEnabled()) {
                    pToast("ad is not loded");
                }
            }
        }
        else
        {
            Log.e(TAG, "mInterstitialAd null");
        }

    }




    private void showBannerAdd() {
        AdRequest adRequest;
        // In debug mode the request registers three test devices, including the current one, so
        // those devices get test ads.
        if(AppInfo.isDbgModeEnabled()) {
            Log.d(TAG, "App is in dbg mode. test add calling");

            // test devices receive test ads only
            String deviceId= DeviceUtils.getDeviceIdForAdd(this);
            Log.d(TAG,"device id: "+deviceId);

            adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(this.getString(R.string.device_id_note5Ai)).addTestDevice(deviceId).build();

            adView.loadAd(adRequest);
            return;
        }

        //real ad
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
	



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
        // getCount reflects the active search filter, so only matching items are sent. Example: 10
        // rows filtered to 3, tap the second visible row: position is 2 because of the header, so
        // position 1 is sent with 3 ids.
        refreshIds();
		Intent intent;
		intent=new Intent(this,TextScreenSlideActivity.class);

		Bundle b=new Bundle();

		b.putString("dbName", this.dbName);
		b.putString("tableName", this.tableName);
		b.putString("titleBar", this.titleBar);

		// the list has a header view, so adapter positions are shifted by one
		b.putInt("position",position-1);
		b.putIntegerArrayList("ids",this.ids);

		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Log.d(TAG, "onItemLongClick");
		// Returning true consumes the long press, so no ordinary click is delivered after it.
		return true;
	}

    private void refreshIds() {
        ids.clear();

        for(int i=0;i<mCustomListAdapter.getCount();i++)
        {
            ids.add(mCustomListAdapter.getItem(i).getId());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.list_menu, menu);

        MenuItem mMenuItem=menu.findItem(R.id.mSearch);
        // The SearchView is the action view of the mSearch menu item; this activity receives its
        // query callbacks.
        mSearchView=(SearchView) MenuItemCompat.getActionView(mMenuItem);
        mSearchView.setOnQueryTextListener(this);

        SearchManager mSearchManager=(SearchManager) getSystemService(SEARCH_SERVICE);
        // Connects the SearchView to the searchable configuration that SearchManager holds for
        // this activity's component.
        mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow just finishes this activity, returning to whatever launched it.
        if (id == android.R.id.home) {
           finish();
           return true;
        }

        // Consumed without action; the list is filtered through onQueryTextChange instead.
        if (id == R.id.mSearch) {

            return true;
        }
        return super.onOptionsItemSelected(item);
    }




	/**
	 * Opens dbName and picks the query by ResUtils.isDbTitleEnabled: getListItem2 for databases
	 * with titles, otherwise getListItemFromBody with DEC_KEY_EN. A failed open rethrows its
	 * SQLException. Query errors are logged and leave the empty list. The helper is closed in
	 * finally whether or not the query succeeded.
	 */
	private  ArrayList<ListItem> getListItems()
	{
		DbHelperDN mydbh=new DbHelperDN(this, dbName);
		
		try 
		{
			mydbh.openDataBase();
		} 
		catch (SQLException sqle)
		{
			throw sqle;
		}
		
		ArrayList<ListItem> all=new ArrayList<ListItem>();
		boolean isDbWithTitle=ResUtils.isDbTitleEnabled(dbName);

		try
		{
		    if(isDbWithTitle) {
                all = mydbh.getListItem2(tableName, conCol, conValue, false);
            }else
                all = mydbh.getListItemFromBody(tableName, conCol, conValue, false,ResUtils.DEC_KEY_EN);

		} 
		catch (Exception e)
		{
			Log.e(TAG, "list item not found of "+tableName);
			e.printStackTrace();
		}
		finally
		{
			mydbh.close();
		}
		return all;
	}






	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	public void pToast(String msg)
	{
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Filter.filter runs asynchronously and refreshes the adapter when done, so ids may change
        // only after this returns.
        mCustomListAdapter.getFilter().filter(query.toString());
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        // The banner is resumed before super and paused before super in onPause; the null check
        // covers layouts where adView was never found.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }




    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Destroying the AdView releases its resources before the activity goes away.
            adView.destroy();
        }

        super.onDestroy();
    }
}
