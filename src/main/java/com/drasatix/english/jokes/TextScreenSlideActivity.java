/*
 * Pages through database rows, one per screen. The launching intent supplies the database, table,
 * start position and ordered list of row ids, and ScreenSlidePagerAdapter turns each index into a
 * PageFragment built from the row fetched by id, decrypted when the database is marked encrypted.
 * A page-change listener keeps curId, the share and copy text and the bookmark icon in step with
 * the page shown, while the bottom buttons and the menu move pages, share or toggle the bookmark
 * column. Each database access opens its own DbHelperDN and closes it, and ads load only for
 * non-pro builds with ads enabled and a connection.
 */
package com.drasatix.english.jokes;

import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import xplo.app.adapter.DbHelperDN;
import xplo.app.easy.EasyMenu;
import xplo.app.fragments.PageFragment;
import xplo.app.models.Data;
import xplo.app.utils.AdManager;
import xplo.app.utils.AppInfo;
import xplo.app.utils.DbgUtils;
import xplo.app.utils.DeviceUtils;
import xplo.app.utils.NetworkUtils;
import xplo.app.utils.PrefUtils;
import xplo.app.utils.ResUtils;
import xplo.app.utils.ThemeUtils;
import xplo.library.ekush.MyBanglaSupport;
import xplo.libs.jtools.EtoB;
import xplo.libs.jtools.MyEncryption;

public class TextScreenSlideActivity extends AppCompatActivity {
	/**
	 * Static, so it is shared by every instance of this activity. It is set from the ids list in
	 * onCreate and returned by getCount.
	 */
	private static int NUM_PAGES;
	static int totalItem;
	private ViewPager vp;
    private PagerAdapter mPagerAdapter;
    private Toolbar mToolbar;
    private Toolbar mToolbarBottom; 
    
    private Typeface tf ;
    
    private EasyMenu em;
    private String body;
    private String title;
    private String titleBar;
    private String textToShare;
    private String textToCopy;
    private String cBody;
    private String category;
    private int position;
    /**
     * Row id of the page on screen, kept in step by onPageSelected and used by the bookmark button
     * and icon.
     */
    Integer curId;
    
    private String tableName=null;
    /**
     * Row ids in page order, replaced by the "ids" extra; page n shows ids.get(n).
     */
    ArrayList<Integer> ids = new ArrayList<Integer>();
   
    private String dbName;
    private boolean isDbEnc;
    private boolean isDbTitleStricted;
    private int decValue;
    private String lang;
    
    private AdView adView;
	
	private String TAG = DbgUtils.getClassTag(this);

	ImageButton ibPre;
    ImageButton ibShare;    
    ImageButton ibNext;
    ImageButton ibBookmark;
    
    
   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_slide_ad);
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		
		ibPre = (ImageButton) findViewById(R.id.ibPre);
	    ibShare = (ImageButton) findViewById(R.id.ibShare);
	    ibNext = (ImageButton) findViewById(R.id.ibNext);
	    ibBookmark = (ImageButton) findViewById(R.id.ibBookmark);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		em = new EasyMenu(this);
		
		monetizeJob();
		
		tf = Typeface.createFromAsset(getAssets(), getString(R.string.font_ab));
		
		
    	// The values below come from the launching intent: titleBar, dbName, tableName, category,
    	// the start position and the ids list.
    	Bundle b = new Bundle();
		try {
			b = getIntent().getExtras();
		} catch (Exception e) {
			Log.e(TAG, "intent value can't find");
			e.printStackTrace();
		}
		
    	
    	titleBar = b.getString("titleBar");
    	
    	
    	if (titleBar!=null) {
    		setTitle(MyBanglaSupport.getBanglaSpnString(titleBar,tf));
		}
    	
    	dbName = b.getString("dbName");
    	tableName = b.getString("tableName");
    	category = b.getString("category");
    	position = b.getInt("position");
    	
    	ids = b.getIntegerArrayList("ids");
    	
    	// Derived from dbName and tableName: whether bodies are encrypted, whether page titles
    	// come from rows, the key passed to MyEncryption.decrypt and the language given to each
    	// page.
    	isDbEnc = ResUtils.isDbEncrypted(dbName);  
    	
    	isDbTitleStricted = ResUtils.isDbTitleStricted(dbName);

    	decValue = ResUtils.getSecurityKey(tableName);
    	lang = ResUtils.getLanguage(tableName);
        
    	// The page count equals the number of ids; for example, 12 ids give pages 0 through 11.
    	totalItem = ids.size();
    	
		NUM_PAGES = totalItem;
		
		// Instantiate a ViewPager and a PagerAdapter.
        vp = (ViewPager) findViewById(R.id.pager);
        
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mPagerAdapter);
        // Each page change refreshes the share and copy text, curId and the bookmark tint for the
        // row now shown.
        vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        	
        	 @Override
        	 public void onPageSelected(int position) {        		
        		 	prepareTextToShareAndCopy(ids.get(position));
        		 	
        	   		curId = ids.get(position);
        	   		validateBookmarkIcon(tableName, curId);
        	 }
        });
        // onPageSelected is not fired for the initial page 0, so prepare it here
        if(position ==0){
   		 
        	 prepareTextToShareAndCopy(ids.get(position));
    		
    		curId = ids.get(position);
    		validateBookmarkIcon(tableName, curId);
	   	   }
        // For a nonzero start position this jump fires onPageSelected, which prepares the same
        // state as the block above.
        vp.setCurrentItem(position);
        
        ibPre.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// ViewPager clamps the target, so Previous on the first page and Next on the last
				// page leave the page unchanged.
				vp.setCurrentItem(vp.getCurrentItem()-1);
			}
		});
        
        ibNext.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(vp.getCurrentItem()+1);
			}
		});
        
        ibShare.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Copies the bare body to the clipboard, then opens a share of the body plus the
				// app name and link, both prepared for the current page.
				pToast("Long Press to Paste in Fb");
				em.addToClip(textToCopy);
				em.shareText(textToShare);
			}
		});
     	    	
     	
	   ibBookmark.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Toggles first, then re-reads the stored value so the icon matches what was
				// saved.
				bookmarkJob(tableName, curId);
			   	validateBookmarkIcon(tableName, curId);				
			}
		}); 
		
		
       
	}
	
	/**
	 * Reads the bookmark cell for curId and tints the button with the primary dark color when it
	 * is "1", clearing the tint otherwise. An SQLException on open is shown as a toast and
	 * rethrown.
	 */
	private void validateBookmarkIcon(String tableName, int id ) {
		
		DbHelperDN dbHelper = new DbHelperDN(this, dbName);
		try {
			dbHelper.openDataBase2();
		} catch (SQLException sqle) {
			pToast("database didn't open");
			throw sqle;
		}
	  
			String aBmValue = dbHelper.getACellById(tableName, "bookmark", curId);
			
			if(aBmValue.equals("1")){
				
				int colorLight = ThemeUtils.getPrimaryDarkColor();
				
				ibBookmark.setColorFilter(colorLight);
			}			
			else{
				ibBookmark.clearColorFilter();
				
			}
	  
	  dbHelper.close();
	}
	
	/**
	 * Flips the bookmark cell for id: "1" becomes 0 and anything else becomes 1, each with its own
	 * toast.
	 */
	private void bookmarkJob(String tableName, int id ) {
		
		DbHelperDN dbHelper = new DbHelperDN(this, dbName);
		try {
			dbHelper.openDataBase2();
		} catch (SQLException sqle) {
			pToast("database didn't open");
			throw sqle;
		}

			String aBmValue = dbHelper.getACellById(tableName, "bookmark", id);
			if(aBmValue.equals("1")){
				dbHelper.setBookmark(tableName, id, 0);
				pToast("Removed from Favourite");
			}
			else{
				dbHelper.setBookmark(tableName, id, 1);
				pToast("Added to Favourite");
			}			
			
	   dbHelper.close();

	}
	
	
	
	/**
	 * Ads run only when the app is not pro, ads are enabled and a connection is reported.
	 * Otherwise the banner is set to GONE so it takes no space.
	 */
	private void monetizeJob() {
		
		adView = (AdView) findViewById(R.id.adView);
		
		if(!AppInfo.isPro() && AppInfo.isAdEnabled() && NetworkUtils.isConnectingToInternet(this)){

			showIntertial();
			showBannerAdd();
			
		} 
		else {	
			Log.d(TAG, "No ad calling");
			adView.setVisibility(View.GONE);
		}
		
	}
	
	
	private void showBannerAdd() {
		
		final String testDeviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
		final String deviceIdNote5Ai = getString(R.string.device_id_note5Ai);
		
		
		// In debug mode the request names test devices, including the id from DeviceUtils, which
		// is also logged.
		if (AppInfo.isDbgModeEnabled()) {
			Log.d(TAG, "App is in dbg mode. test add calling");
			
			String deviceIdForAdd = DeviceUtils.getDeviceIdForAdd(this);
			Log.d(TAG, "device id: " + deviceIdForAdd);
			// Request for Ads
			AdRequest adRequest = new AdRequest.Builder()
			// Add test device id to show test add
			.addTestDevice(testDeviceId)
			.addTestDevice(deviceIdNote5Ai)
			.addTestDevice(deviceIdForAdd)
			.build();
			
			adView.loadAd(adRequest);
		} else {
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
	
	private void showIntertial() {
		if (!AppInfo.isPro() && AppInfo.isAdEnabled()
				&& NetworkUtils.isConnectingToInternet(this)) {

			// SplashActivity sets this flag for non-pro launches after the first, and it is
			// cleared after a show, so at most one interstitial appears until the flag is set
			// again.
			if (!PrefUtils.getBoolean("IS_INTERTIAL_EN_1", false)) {
				return;
			}

			InterstitialAd ad = new AdManager(this).getAd();
			if (ad != null) {

				// If the ad is not loaded yet, nothing is shown and the flag stays set, so a later
				// onCreate can try again.
				if (ad.isLoaded()) {
					ad.show();
					PrefUtils.putBoolean("IS_INTERTIAL_EN_1", false);
				} else {
					Log.d(TAG, "ad is not loded");
					
					if (AppInfo.isDbgModeEnabled()) {	
						pToast("ad is not loded");
					}
				}
			} else {
				
				Log.e(TAG, "mInterstitialAd null");
				
				if (AppInfo.isDbgModeEnabled()) {	
					pToast("mInterstitialAd null");
				}
			}

		} else {
			Log.d(TAG, "No ad showing");
		}
	}
    
    
    
    
    /**
     * Fetches the body for curId and decrypts it when needed; on any failure the body is empty.
     * With body "Hi", the share text is "Hi\n\n" + APP_NAME + "\n" + APP_LINK + "\n", while the
     * copy text is just "Hi".
     */
    private void prepareTextToShareAndCopy(int curId) {
		
		try {
			cBody = getDataById(curId).getBody();
			
    		if (isDbEnc) {
    			cBody = MyEncryption.decrypt(cBody, decValue);
			}
		} catch (Exception e) {
			cBody = "";
			pToast("couldn't fetch data");
		}
		
		textToShare = cBody + "\n\n" + AppInfo.APP_NAME + "\n" + AppInfo.APP_LINK + "\n";
		textToCopy = cBody;
	}
    
    
    /**
     * Builds pages on demand from ids. FragmentStatePagerAdapter destroys fragments that go off
     * screen and keeps their saved state.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
       
    	
    	public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * id is the page index. If the lookup throws, the page is empty. Title-stricted databases
         * use the row title; otherwise the title is "titleBar: n/total" with n = id + 1, e.g.
         * index 2 of 10 gives "titleBar: 3/10".
         */
        @Override
        public Fragment getItem(int id) {       	
        	
        	int i = ids.get(id);       	
        	
        	Data data;
        	try {
        		data = getDataById(i);
        		
        		if(isDbTitleStricted)
        		{
        			title = data.getTitle();	
        		}else if(decValue == ResUtils.DEC_KEY_BN){
        			title = titleBar + ": " + EtoB.getBangla(id+1) + "/" + EtoB.getBangla(totalItem); 
        		}
        		else{
        			title = titleBar +": "+ (id+1) + "/" + totalItem;
        		}
        			
				body = data.getBody();
				
	    		if (isDbEnc) {
					body = MyEncryption.decrypt(body, decValue);
				}
			} catch (Exception e) {
				title = "";
				body = "";
				pToast("couldn't fetch data. see logcat");
				Log.e(TAG, "Error Fragment Get Item");
			}
        	        	
        	// title and body are activity fields that every getItem call overwrites, so their
        	// values are passed to the fragment straight away.
        	return PageFragment.create(id, title, body, lang);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
    
	
   
	/**
	 * Opens a new helper, fetches the row by _id from tableName and closes the helper. getItem and
	 * prepareTextToShareAndCopy both rely on this, and an SQLException on open is shown as a toast
	 * and rethrown.
	 */
	public Data getDataById(int _id){
		DbHelperDN dbHelper = new DbHelperDN(this, dbName);
		try {
			dbHelper.openDataBase();
		} catch (SQLException sqle) {
			pToast("database didn't open");
			throw sqle;
		}
		
		Data data = dbHelper.getDataById(tableName,_id);
		dbHelper.close();
		
		return data;
	}
	
	/**
	 * Counts the rows of tableName using the same open, query, close pattern as getDataById.
	 */
	public int getTotalElement(){
		DbHelperDN dbHelper = new DbHelperDN(this, dbName);
		try {
			dbHelper.openDataBase();
		} catch (SQLException sqle) {
			pToast("database didn't open");
			throw sqle;
		}
		
		int totalElemet = dbHelper.getRowCount(tableName);
		dbHelper.close();
		
		return totalElemet;
	}
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ts_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	return super.onPrepareOptionsMenu(menu);
    }
    
    
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items repeat the bottom buttons (share, previous, next), and home finishes the
        // activity. Every item is reported as handled by returning true.
        int id = item.getItemId();
 
        switch (id) {
        case R.id.mShare:
        	pToast("Long Press to Paste in Fb");
        	em.addToClip(textToCopy);
        	em.shareText(textToShare);
	        	
			break;
			
        case R.id.mPre:
			
			vp.setCurrentItem(vp.getCurrentItem()-1);	
			break;
			
        case R.id.mNext:
			
        	vp.setCurrentItem(vp.getCurrentItem()+1);				
			break;

        case android.R.id.home:
        	
        	finish();
			
			break;
			
		default:
			break;
        }
        
        return true;
    }
 
	
	@Override
	protected void onResume(){
		
		// The null checks in resume, pause and destroy guard against a layout that lacks the
		// adView view.
		if (adView != null) {
			adView.resume();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		
		if (adView != null) {
			adView.pause();;
		}
		
		super.onPause();
	}
	
	/** Called when the activity is about to become visible. */
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /** Called when the activity is no longer visible. The activity has
    moved to the background or is completely hidden. */
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
    	if (adView != null) {
			adView.destroy();
		}
    	
        super.onDestroy();        
    }
	
	
	public void pToast(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
	
 
    
}
