/*
 * Hosts the main screen: a navigation drawer whose items swap fragments into R.id.frame, an
 * options menu of share, feedback and similar actions, and ad setup. onCreate restores the last
 * section from the saved instance state or the LAST_OP preference and opens it through
 * selectDrawerItem. selectDrawerItem maps each menu id to a fragment class and, for grid sections,
 * to a FragBundle from ResData passed as the fragment argument. Most section choices are also
 * written to LAST_OP so the next launch reopens them, and curOp is saved in the instance state for
 * recreation. Depending on pro status, the ad flag and connectivity, it shows either an in-house
 * promo card or a banner, and may preload an interstitial.
 */
package com.drasatix.english.jokes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasatix.code.ui.settings.SettingsActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import xplo.app.easy.EasyMenu;
import xplo.app.fragments.AppStoreFragment;
import xplo.app.fragments.BasicFragment;
import xplo.app.fragments.FavTabFragment;
import xplo.app.fragments.GridMakerFragment;
import xplo.app.models.AppItem;
import xplo.app.models.FragBundle;
import xplo.app.utils.AdManager;
import xplo.app.utils.AppInfo;
import xplo.app.utils.AppRaterUtils;
import xplo.app.utils.DbgUtils;
import xplo.app.utils.DeviceUtils;
import xplo.app.utils.NetworkUtils;
import xplo.app.utils.PrefUtils;
import xplo.app.utils.ResData;
import xplo.app.utils.ResUtils;
import xplo.app.utils.ThemeUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private final String TAG = DbgUtils.getClassTag(this);

    private NavigationView mNavigationView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;

    /**
     * Performs the share, feedback, more-apps, about and market-link actions triggered from the
     * menu and the promo card.
     */
    EasyMenu em;

    /**
     * Bundles for the grid sections; the drawer cases use indexes 0 to 3, so the list must hold at
     * least four entries.
     */
    private ArrayList<FragBundle> al =ResData.getFragBundle();
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_ad);

        em = new EasyMenu(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        monetizeJob();



        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle needs both mDrawerLayout and the toolbar, so both are assigned before this
        // call.
        setupNavigationDrawerToggle(mToolbar);
        View headerLayout = mNavigationView.getHeaderView(0);
        TextView tvDrawerHeader = (TextView) headerLayout.findViewById(R.id.tvDrawerHeader);
        tvDrawerHeader.setTypeface(ThemeUtils.getTypefaceLocal());
        tvDrawerHeader.setText(getString(R.string.app_drawer_header));

        // restore the last opened section, preferring the saved instance state
        lastOp=R.id.dmLocal;
        // Source order is dmLocal by default, then the saved preference, then the instance state.
        // Example: LAST_OP holds dmEnglish but the saved curOp is dmFavourite, so dmFavourite
        // opens.
        lastOp = PrefUtils.getInt("LAST_OP", lastOp);


        if (savedInstanceState != null) {
            lastOp = savedInstanceState.getInt("curOp", lastOp);
        }
        // If the stored id is not in the drawer menu, the first menu item is opened instead.
        MenuItem mi = mNavigationView.getMenu().findItem(lastOp);
        if(mi!=null)
            selectDrawerItem(mi);
        else
            selectDrawerItem(mNavigationView.getMenu().getItem(0));



        // The drawer opens by itself only once, on the first launch, and the flag is then cleared.
        if (PrefUtils.getBoolean("IS_SHOULD_LEARN_DRAWER",true)) {

            mDrawerLayout.openDrawer(Gravity.START);
            PrefUtils.putBoolean("IS_SHOULD_LEARN_DRAWER", false);
        }

        AppRaterUtils.appLaunched(this);
        // Records that the app has been opened at least once.
        PrefUtils.putBoolean("IS_FIRST_OPEN", false);
    }







    /**
     * Fills the in-house ad layout's header with placeholder text and attaches a toast to its
     * card.
     */
    private void test() {
        View bl = findViewById(R.id.llMyBanAd);
        if (bl == null)
            pToast("view = null");

        TextView tv = (TextView) bl.findViewById(R.id.tvHeader);
        if (tv != null)
            tv.setText("h paisi");

        CardView cv = (CardView) bl.findViewById(R.id.cardView);
        if (cv == null)
            pToast("card view null");
        else {

            cv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    pToast("card clicked");
                }
            });
        }

    }


    /**
     * Menu id chosen at startup to open first.
     */
    int lastOp;

    /**
     * Id of the last drawer item other than settings, saved under "curOp" so recreation reopens
     * that section.
     */
    int curOp;

    public void selectDrawerItem(MenuItem item) {

        // Settings is left out so recreating the activity never tries to reopen the settings
        // screen as a section.
        if(item!=null && item.getItemId()!=R.id.dmSettings)
            curOp=item.getItemId();



        Class c=null;
        FragBundle fb=null;

        switch (item.getItemId()){
            case R.id.dmHome:
                c = BasicFragment.class;
                break;
            case R.id.dmAppStore:
                c = AppStoreFragment.class;
                // The app store section gets a bundle built from DB_NAME1 and the "alltable_bn"
                // table rather than an entry of al.
                fb=new FragBundle(ResUtils.DB_NAME1,"alltable_bn","App Store");
                break;

            case R.id.dmSettings:
                // Settings opens its own activity and returns early, so curOp, the checked item
                // and the title stay unchanged.
                Intent mIntent=new Intent(this, SettingsActivity.class);
                startActivity(mIntent);
                mDrawerLayout.closeDrawers();
                // settings opens its own activity, no fragment or checked item
                return;

            case R.id.dmLocal:
                // Only the grid and favourite sections, and the default case, persist LAST_OP;
                // home and the app store do not, so a relaunch after them reopens the previous
                // section.
                PrefUtils.putInt("LAST_OP", item.getItemId());
                c = GridMakerFragment.class;
                fb = al.get(0);
                break;
            case R.id.dmEnglish:

                PrefUtils.putInt("LAST_OP", item.getItemId());

                c = GridMakerFragment.class;
                fb = al.get(1);
                break;



            case R.id.dmFavourite:
                PrefUtils.putInt("LAST_OP", item.getItemId());
                c = FavTabFragment.class;
                break;
            case R.id.dmLocalish:

                PrefUtils.putInt("LAST_OP", item.getItemId());

                c = GridMakerFragment.class;
                fb = al.get(2);
                break;
            case R.id.dmLocalish2:

                PrefUtils.putInt("LAST_OP", item.getItemId());

                c = GridMakerFragment.class;
                fb = al.get(3);
                break;

            default:
                // Any unmatched id falls back to the first grid section and records dmLocal.
                PrefUtils.putInt("LAST_OP", R.id.dmLocal);

                c = GridMakerFragment.class;
                fb = al.get(0);
                break;
        }

        Bundle mBundle=null;
        // Home and favourite set no FragBundle, so their fragments receive null arguments.
        if(fb!=null)
        {
            Log.d(TAG,fb.toString());
            try {
            mBundle=new Bundle();
            mBundle.putSerializable("mFragBundle",fb);
            }catch (Exception e)
            {
                e.printStackTrace();
                Log.e(TAG,"bundle putting error");
            }
        }

        Fragment fragment = null;
        try {
            // newInstance reflectively calls the fragment's public no-argument constructor; on
            // failure the error is printed and a toast shown.
            fragment = (Fragment) c.newInstance();
            Log.d(TAG,c.getSimpleName() + " Created");
            fragment.setArguments(mBundle);
        } catch (Exception e) {
            e.printStackTrace();
            pToast("Error in Creating Fragment");
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes whatever fragment was in the frame, so only one section is attached at a
        // time.
        fragmentManager.beginTransaction().replace(R.id.frame, fragment).commit();

        item.setChecked(true);
        setTitle(item.getTitle());
        mDrawerLayout.closeDrawers();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.app_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // action_settings and mAbout break out of the switch and reach the final return true;
        // unknown ids go to the superclass.
        switch (item.getItemId()) {

            case R.id.action_settings:
                break;
            case R.id.mShare:
                em.shareApp();
                return true;
            case R.id.mFeedback:
                em.feedback();
                return true;
            case R.id.mMoreApps:
                // Failures opening the store listing are printed and otherwise ignored.
                try {
                    em.moreApps();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.mPrivacyPolicy:
                try {
                    Intent mIntent = new Intent(this, MyBrowserActivity.class);
                    // The privacy policy page opens in the in-app browser, with the address passed
                    // as the "url" extra.
                    mIntent.putExtra("url", getString(R.string.app_privacy_policy_url));
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.mRateUs:
                AppRaterUtils.showRateDialog(this);

                return true;
            case R.id.mAbout:
                em.showAboutText();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    AdView adView;

    private void monetizeJob() {
        // With ads allowed, an interstitial may be preloaded first, then either the in-house promo
        // card or a network banner is shown, never both.
        if (!AppInfo.isPro() && AppInfo.isAdEnabled() && NetworkUtils.isConnectingToInternet(this)) {

            callIntertial();

            if (AppInfo.isMyAdCampEnabled())
                showBannerAddMine();
            else
                showBannerAdd();

            return;
        }

        Log.d(TAG, "No ad calling or showing");

    }

    private void showBannerAddMine() {

        // The promo always advertises the second entry from ResData.getAppItems.
        final AppItem ai = ResData.getAppItems().get(1);
        View bl = findViewById(R.id.llMyBanAd);
        bl.setVisibility(View.VISIBLE);

        if (bl != null) {
            TextView tvHeader = (TextView) bl.findViewById(R.id.tvHeader);
            TextView tvFooter = (TextView) bl.findViewById(R.id.tvFooter);
            ImageView iv = (ImageView) bl.findViewById(R.id.ivIcon);

            if (tvHeader != null)
                tvHeader.setText(ai.getTitle());
            if (tvFooter != null)
                tvFooter.setText(ai.getPromoText());
            if (iv != null)
                iv.setImageResource(ai.getLogo());

        }

        CardView cv = (CardView) bl.findViewById(R.id.cardView);
        if (cv == null)
            pToast("card view null");
        else {

            // Tapping the card opens the store page for the promoted app's package; failures are
            // only printed.
            cv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        em.marketLink(ai.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    private void callIntertial(){

        // AdManager is asked to create an interstitial only when IS_INTERTIAL_EN_1 is true and the
        // app is not pro with ads enabled.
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
     * Same gate as the banner plus IS_INTERTIAL_EN_1; a loaded ad is shown once, while an unloaded
     * or missing one is only logged, with a toast in debug mode.
     */
    private void showIntertial(){

        if (AppInfo.isPro() || !AppInfo.isAdEnabled() || !NetworkUtils.isConnectingToInternet(this)) {
            Log.d(TAG, "No ad showing");

            return;
        }

        boolean isTime = PrefUtils.getBoolean("IS_INTERTIAL_EN_1", false);
        if (!isTime) {
            return;
        }

        AdManager mAdManager = new AdManager(this);

        InterstitialAd mInterstitialAd = mAdManager.getAd();

        if (mInterstitialAd != null) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

                // Resetting the flag means the interstitial will not show again until the
                // preference is set back to true.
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

    }


    private void showBannerAdd() {
        // adView is assigned only here, so the lifecycle methods null-check it for runs where no
        // banner was requested.
        adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);

        AdRequest adRequest;
        // Debug builds register three test devices, including the current one, so those devices
        // receive test ads.
        if(AppInfo.isDbgModeEnabled()) {
            Log.d(TAG, "App is in dbg mode. test add calling");

            // test devices receive test ads only
            String deviceId=DeviceUtils.getDeviceIdForAdd(this);
            Log.d(TAG,"device id: "+deviceId);

            adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(this.getString(R.string.device_id_note5Ai)).addTestDevice(deviceId).build();

            adView.loadAd(adRequest);
            return;
        }

        //real ad
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void hideToolbar()
    {
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolbar()
    {
        mToolbar.setVisibility(View.VISIBLE);
        // The drawer toggle is rebuilt so the toolbar's drawer indicator works again after being
        // hidden.
        setupNavigationDrawerToggle(mToolbar);
    }


    public void setTabBarVisibility(boolean val)
    {

        // The TabLayout is looked up again on each call and cached in mTabLayout.
        mTabLayout=(TabLayout) findViewById(R.id.tab_layout);
        if(val)
            mTabLayout.setVisibility(View.VISIBLE);
        else
            mTabLayout.setVisibility(View.GONE);
    }

    public void setToolbarElevation(float val)
    {
        AppBarLayout ll=(AppBarLayout) findViewById(R.id.llToolbarContainer);
    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Log.d(TAG, "onNavigationItemSelected func triggered");
        selectDrawerItem(item);
        return true;
    }

    public void setupNavigationDrawerToggle(Toolbar toolbar) {
        // The drawer callbacks only defer to the base class; the toggle is what opens and closes
        // the drawer from the toolbar.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);

        // syncState makes the toolbar indicator match whether the drawer is currently open.
        mActionBarDrawerToggle.syncState();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // curOp is written before super so onCreate can read it back under "curOp" after
        // recreation.
        savedInstanceState.putInt("curOp", curOp);
        super.onSaveInstanceState(savedInstanceState);

    }


    /**
     * Option 1 reads ADV_1 and option 2 reads ADV_2, each true when unset; any other number yields
     * false.
     */
    public boolean isAdv(int opAdv) {
        if (opAdv == 1) {
            return PrefUtils.getBoolean("ADV_1", true);
        } else if (opAdv == 2) {
            return PrefUtils.getBoolean("ADV_2", true);
        } else
            return false;
    }

    @Override
    protected void onResume() {
        // The banner resumes and pauses with the activity only if showBannerAdd ran.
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
            adView.destroy();
        }

        super.onDestroy();
    }

    private void pToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short Toast, just like pToast.
     */
    private void pSnack(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
