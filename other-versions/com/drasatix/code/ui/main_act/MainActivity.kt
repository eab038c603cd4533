/*
 * Hosts a navigation drawer and swaps list and favorite screens into one frame according to the
 * chosen drawer item. onCreate attaches a MainPresenter, wires the drawer toggle and shows the
 * first menu item's screen. It then runs a launch counter kept in shared preferences that may show
 * a rating dialog, and loads an interstitial ad unless ads are off. selectItem maps a menu id to a
 * fragment class and its arguments and records the choice through saveMenuId. The companion flag
 * shouldRestart is checked on each resume and, when set, makes the activity recreate itself.
 */
package com.drasatix.code.ui.main_act

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import ads.InterstitialLoader

import base.BaseActivity

import com.google.android.gms.internal.ads.BundleLists
import com.google.android.material.navigation.NavigationView
import com.drasatix.code.ui.list.ListMakerActivity
import com.drasatix.jokesenglish.R

import favorite.FavoriteFragment

import jokes.JokeListFragment

import mainscreen.MainDrawerToggle
import mainscreen.MainPresenter

import prefs.PrefsManager

import repository.JokeRepository

import util.AppInfo
import util.AppRater

@SuppressLint("NonConstantResourceId")
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {
  lateinit var presenter: MainPresenter
  private val fragmentArgs = BundleLists.create()
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    presenter = MainPresenter(JokeRepository())
    presenter.setViewCallback(this)
    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
    initToolbar()
    val toggle = MainDrawerToggle(
      this@MainActivity, toolbar,
      findViewById(R.id.drawerLayout)
    )
    findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(toggle)
    toggle.syncState()
    findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this@MainActivity)
    // At startup this shows the screen of the drawer's first menu item, checking that item and
    // setting the title when it maps to a fragment.
    selectItem(findViewById<NavigationView>(R.id.navigationView).menu.getItem(0).itemId)
    val header = findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
    val tvDrawerTitle: TextView = header.findViewById(R.id.tvDrawerTitle)
    val tvDrawerSubtitle: TextView = header.findViewById(R.id.tvDrawerSubtitle)
    tvDrawerSubtitle.text = getString(R.string.version_, AppInfo.getVersionName())

    //AppRater
    val appRaterConfig = AppRater.Builder()
        .setAppLaunchesUntilPrompt(3)
        .setDaysBeforeReminding(7)
        .build()

    // Once AR_DONT_SHOW_AGAIN is stored as true, both the counter and the prompt are skipped
    // entirely.
    if (!PrefsManager.getInstance().prefs.getBoolean(
        "AR_DONT_SHOW_AGAIN",
        false
      )
    ) {
      // The counter is incremented and saved on every launch before the check. With a threshold of
      // 3, a stored count of 2 becomes 3 and passes on this launch.
      val launchCount =
        PrefsManager.getInstance().prefs.getLong("AR_LAUNCH_COUNTER", 0) + 1
      val editor = PrefsManager.getInstance().prefs.edit()
      editor.putLong("AR_LAUNCH_COUNTER", launchCount)
      editor.apply()
      var dateFirstLaunch =
        PrefsManager.getInstance().prefs.getLong("AR_DATE_FIRST_LAUNCH", 0)
      // A zero stored date means no first launch has been recorded yet, so the current time is
      // saved once and kept on later launches.
      if (dateFirstLaunch == 0L) {
        dateFirstLaunch = System.currentTimeMillis()
        val editor1 = PrefsManager.getInstance().prefs.edit()
        editor1.putLong("AR_DATE_FIRST_LAUNCH", dateFirstLaunch)
        editor1.apply()
      }
      // Both conditions must hold: enough launches, and enough time since the first recorded
      // launch, with the day count converted to milliseconds.
      if (launchCount >= appRaterConfig.launchesUntilPrompt && System.currentTimeMillis() >= dateFirstLaunch + appRaterConfig.daysUntilPrompt * 24 * 60 * 60 * 1000) {
        if (appRaterConfig.checkNetwork) {
          val cm =
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager)
          val netInfo = cm.allNetworkInfo
          // the prompt is shown once if any network is connected
          var connected = false
          // The loop stops at the first network in CONNECTED state. With none connected, the
          // dialog is not shown on this launch.
          for (ni in netInfo) {
            if (ni.state == NetworkInfo.State.CONNECTED) {
              connected = true
              break
            }
          }
          if (connected) {
            appRaterConfig.showRateDialog(this)
          }
        } else {
          appRaterConfig.showRateDialog(this)
        }
      }
    }

    //show ad
    if (!AppInfo.isAdFree()
      && getAppSettings().store.prefs.getBoolean("isIntertialActive", true)
    ) {
      // An interstitial is loaded only when the app is not ad-free and the isIntertialActive
      // preference is true. The preference reads as true when it was never set.
      InterstitialLoader(this).load()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_common, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val itemId = item.itemId
    // Settings opens directly, and the item is still passed on to the superclass handler.
    if (itemId == R.id.mSettings) {
      openSettings()
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Returns true only when a fragment replaced the frame, in which case the menu item is checked
   * and the activity title is taken from it. The navigation listener returns this same value.
   */
  fun selectItem(itemId: Int): Boolean {
    val args = Bundle()
    var c: Class<*>? = null
    var argsToSend = args
    when (itemId) {
      // Home and local share one screen, and both record mLocal as the saved menu id. The english
      // and localish entries take the bundles at index 1 and 2 of fragmentArgs.
      R.id.mHome, R.id.mLocal -> {
        getAppSettings().saveMenuId(R.id.mLocal)
        argsToSend = fragmentArgs[0]
        c = JokeListFragment::class.java
      }
      R.id.mEnglish -> if ("englishJokes".equals("banglaJokes", ignoreCase = true)
      ) {
        val riddles = getString(R.string.riddles)
        ListMakerActivity.Launcher.start(
          this@MainActivity,
          riddles,
          "bn_riddles",
          "category",
          "riddles"
        )
        return false
      } else {
        getAppSettings().saveMenuId(R.id.mEnglish)
        argsToSend = fragmentArgs[1]
        c = JokeListFragment::class.java
      }
      R.id.mLocalish -> {
        getAppSettings().saveMenuId(R.id.mLocalish)
        argsToSend = fragmentArgs[2]
        c = JokeListFragment::class.java
      }
      R.id.mFavorite -> {
        getAppSettings().saveMenuId(R.id.mFavorite)
        args.putString(
          "title",
          getString(R.string.favorite)
        )
        c = FavoriteFragment::class.java
      }
      // Settings and unknown ids leave the frame unchanged, and unknown ids record mHome.
      R.id.mSettings -> {
        openSettings()
        c = null
      }
      else -> {
        getAppSettings().saveMenuId(R.id.mHome)
        c = null
      }
    }
    val item =
      findViewById<NavigationView>(R.id.navigationView).menu.findItem(itemId)
    if (c != null) {
      val fragment = c.newInstance() as Fragment
      fragment.arguments = argsToSend
      val transaction = supportFragmentManager.beginTransaction()
      transaction.replace(R.id.frame, fragment)
      transaction.commit()
      item.isChecked = true
      title = item.title
      return true
    }
    return false
  }

  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    Log.d(TAG, "onNavigationItemSelected() called with: item = $item")

    // close drawer when item is tapped
    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
    return selectItem(item.itemId)
  }

  public override fun onResume() {
    super.onResume()
    Log.d(TAG, "onResume: shouldRestart: $shouldRestart")
    // The flag is cleared before recreate, so the recreated activity's resume does not trigger
    // another recreate.
    if (shouldRestart) {
      shouldRestart = false
      recreate()
    }
  }

  companion object {
    private const val TAG = "MainActivity"
    var shouldRestart = false
  }
}
