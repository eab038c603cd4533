/*
 * Landing screen with a navigation drawer whose entries swap fragments into one container. The
 * presenter supplies a list of bundles, and the drawer entries pass them to HomeFragment as
 * arguments, picking them by index. onCreate needs that list before the first entry is selected.
 * Each selection also stores a menu id in app preferences. The companion flag shouldRestart lets
 * any code ask for the activity to be recreated on its next resume.
 */
package com.drasatix.code.feature.landing.presentation

import D3.ActivityMainBinding
import I0.ReviewHelper
import L7.GeneratedComponentOwner
import Y6.BaseActivity
import android.os.Bundle
import android.support.v4.media.session.f_2
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import com.drasatix.code.R
import g1.ComponentHolder
import i.ContextListener
import k7.Presenter
import K7.ComponentManager
import n7.HomeFragment
import m7.InfoFragment
import r7.DrawerToggle
import r7.MainView
import X6.FullscreenAd
import c7.PrefKeys
import c7.Prefs
import x7.AdConfig

class MainActivity : BaseActivity(), MainView, NavigationView.OnNavigationItemSelectedListener, GeneratedComponentOwner {

    private var componentHolder: ComponentHolder? = null

    @Volatile
    private var componentManager: ComponentManager? = null

    private val componentLock = Any()
    private var injected = false

    init {
        addOnContextAvailableListener(ContextListener(this, 4))
    }

    /**
     * Double-checked lazy creation: the volatile field and the lock ensure a single
     * ComponentManager.
     */
    fun getComponentManager(): ComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this, 0)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Runs super.onCreate, and only for a GeneratedComponentOwner application creates a holder and
     * seeds an empty component with the default view model creation extras.
     */
    fun injectComponents(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentOwner) {
            val holder = getComponentManager().createHolder()
            componentHolder = holder
            if (holder.component == null) {
                holder.component = defaultViewModelCreationExtras
            }
        }
    }

    /**
     * Calls super.onDestroy, then drops the holder's component.
     */
    fun releaseComponent() {
        super.onDestroy()
        componentHolder?.component = null
    }

    override fun generatedComponent(): Any { return getComponentManager().generatedComponent() }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return f_2.j(
            this,
            super.getDefaultViewModelProviderFactory()
        )
    }

    private lateinit var binding: ActivityMainBinding
    lateinit var presenter: Presenter

    private lateinit var bundles: ArrayList<Bundle>

    override fun onCreate(savedInstanceState: Bundle?) {

        injectComponents(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come before selectDrawerItem below, which indexes into this list.
        bundles = presenter.getBundles()
        setupToolbar()

        // add DrawerToggle / DrawerListener
        val toggle = DrawerToggle(
            this,
            toolbar,
            binding.drawerLayout
        )
        binding.drawerLayout.addDrawerListener(toggle)

        // Aligns the toggle icon with the drawer's current open or closed state.
        toggle.syncState()

        binding.navigationView.setNavigationItemSelectedListener(this)
        val m = binding.navigationView.menu
        // Shows whichever entry is first in the drawer menu at startup.
        selectDrawerItem(m.getItem(0).itemId)

        // set header info
        val headerLayout = binding.navigationView.getHeaderView(0)
        val txtViewHeaderTitle = headerLayout.findViewById<TextView>(R.id.headerTitle)
        val headerInfo = headerLayout.findViewById<TextView>(R.id.headerInfo)
        // The header text is the version string resource formatted with AdConfig.appVersion().
        headerInfo.text = getString(R.string.version, AdConfig.appVersion())

        val reviewHelper = ReviewHelper(ReviewHelper())
        reviewHelper.showRatingDialog(this)

        // Both conditions must hold: the user is not ad-free, where an unset flag counts as not
        // ad-free, and the app preference asks for a fullscreen ad.
        if (!Prefs.getBoolean(PrefKeys.adFree, false) && appPrefs().showFullscreenAd) {
            FullscreenAd(this).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        releaseComponent()
        (presenter as Presenter).onDestroy()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return selectDrawerItem(item.itemId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The account item opens the account screen and is still passed to super afterwards.
        if (item.itemId == R.id.mAccount) {
            openAccount()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: shouldRestart: $shouldRestart")
        if (shouldRestart) {
            // The flag is cleared before recreate, so the recreated activity's onResume does not
            // restart again.
            shouldRestart = false
            recreate()
        }
    }

    /**
     * Maps a menu item id to a fragment class and its arguments, and returns true only when a
     * fragment was shown. Feedback gets InfoFragment with a fresh bundle titled about. Bookmarks,
     * favorites and all use bundles[1], [2] and [0]. Info shares the all branch and stores the all
     * id. Account opens the account screen and returns false. Any other id stores the info id and
     * returns false.
     */
    private fun selectDrawerItem(position: Int): Boolean {
        // Create a new fragment and specify the bundle
        val bundle = Bundle()
        var arguments: Bundle = bundle
        val fragmentClass: Class<*>? = when (position) {
            DRAWER_ITEM_FEEDBACK -> {
                appPrefs().setSelectedMenuId(position)
                bundle.putString("title", getString(R.string.about))
                InfoFragment::class.java
            }
            DRAWER_ITEM_BOOKMARKS -> {
                appPrefs().setSelectedMenuId(DRAWER_ITEM_BOOKMARKS)
                // The bundles list needs at least three entries, or indexes 1 and 2 throw
                // IndexOutOfBoundsException.
                arguments = bundles[1]
                HomeFragment::class.java
            }
            DRAWER_ITEM_FAVORITES -> {
                appPrefs().setSelectedMenuId(position)
                arguments = bundles[2]
                HomeFragment::class.java
            }
            DRAWER_ITEM_INFO, DRAWER_ITEM_ALL -> {
                appPrefs().setSelectedMenuId(DRAWER_ITEM_ALL)
                arguments = bundles[0]
                HomeFragment::class.java
            }
            R.id.mAccount -> {
                openAccount()
                null
            }
            else -> {
                appPrefs().setSelectedMenuId(DRAWER_ITEM_INFO)
                null
            }
        }

        // Looked up by the same id so it can be checked and its title used.
        val menuItem = binding.navigationView.menu.findItem(position)

        if (fragmentClass != null) {
            // Create the specified fragment and show it
            val fragment: Fragment = fragmentClass.newInstance() as Fragment
            fragment.arguments = arguments

            // replace removes whatever fragment the container held before adding the new one.
            supportFragmentManager.commit { replace(R.id.fragmentContainer, fragment) }

            menuItem.isChecked = true

            setTitle(menuItem.title)

            return true
        }
        return false
    }

    companion object {
        private const val TAG = "MainActivity"

        /**
         * Compared directly against menu item ids in selectDrawerItem.
         */
        private const val DRAWER_ITEM_ALL = 2131362269
        private const val DRAWER_ITEM_FAVORITES = 2131362270
        private const val DRAWER_ITEM_BOOKMARKS = 2131362265
        private const val DRAWER_ITEM_INFO = 2131362267
        private const val DRAWER_ITEM_FEEDBACK = 2131362266

        /**
         * Public so any code can set it; onResume reads it and resets it.
         */
        var shouldRestart = false
    }
}
