/*
 * Shows one content item at a time from a list of ids passed in the launching intent, in a
 * swipeable pager with controls to step back and forward, copy, share, bookmark and read the text
 * aloud. onCreate builds the view binding by hand, reads the title, table, id list and start
 * position from the intent extras, sets up the pager adapter and page callback, and shows the
 * starting item fetched through the presenter. showItem stores the item in currentItem, and the
 * copy, share, bookmark and speech actions all read that field, so it must be set before any of
 * them runs. Unless the no-ads preference is set, each opening also advances a shared ad counter
 * and requests a banner.
 */
package com.drasatix.code.feature.content.presentation.details

import admob.FullScreenAd
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.f_2
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.a0
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.measurement.A1_2
import com.google.android.material.appbar.AppBarLayout
import com.drasatix.code.R
import contentdetails.BannerAdListener
import contentdetails.DetailsPageCallback
import contentdetails.DetailsPagerAdapter
import contentdetails.DetailsPresenter
import contentdetails.DetailsView
import contentdetails.TtsInitListener
import counter.AdCounter
import databinding.ActivityDetailsBinding
import holder.Holder
import injection.HasComponent
import listener.ContextListener
import managers.DetailsComponent
import model.ContentItem
import preferences.PrefKey
import preferences.Prefs
import request.BannerRequest
import util.ItemText
import viewbinding.DetailsControlsBinding

/** UI layer activity. */
class DetailsActivity : BaseActivity(), DetailsView, View.OnClickListener, HasComponent {

    /**
     * Holds the Holder fetched in initActivity so that releaseActivity can clear its extras later.
     */
    var delegate: Holder? = null
    /**
     * Marked volatile so the unlocked read in componentManager sees a fully built component
     * published by another thread.
     */
    @Volatile
    var component: DetailsComponent? = null
    val lock = Any()
    var componentInjected = false

    /**
     * Creates at most one DetailsComponent: the first null check skips locking once the component
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * building one.
     */
    val componentManager: DetailsComponent
        get() = component ?: synchronized(lock) {
            component ?: DetailsComponent(this, 0).also { component = it }
        }

    lateinit var binding: ActivityDetailsBinding

    lateinit var presenter: DetailsPresenter
    lateinit var bundle: Bundle

    /**
     * pageTitle, table and contentIds start empty in init and are replaced with intent extras in
     * onCreate.
     */
    var pageTitle: String
    var table: String
    var contentIds: List<Int>
    var position: Int = 0

    /**
     * Set only by showItem; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var currentItem: ContentItem
    lateinit var tts: TextToSpeech


    /**
     * Riddles from the bn_riddles table join title and text with " \n ", so title "Q" and text "A"
     * give "Q \n A". Every other table takes its text from ItemText.getText.
     */
    fun getBodyText(item: ContentItem): String {

        if (table == "bn_riddles")
            return item.title + " \n " + item.text
        return ItemText.getText(item)
    }

    /**
     * Builds the text used by share, copy and speech, putting the title in front only when
     * ItemText.hasTitle reports one.
     */
    fun getShareText(item: ContentItem): String {

        if (ItemText.hasTitle(item)) {
            return item.title + " \n " + getBodyText(item)
        }
        return getBodyText(item)
    }

    override fun showItem(item: ContentItem) {
        Log.d(TAG, "onAppearItem() called with: item = $item")

        currentItem = item

        val itemId = item.id

        // Refresh Favorite Icon
        onRefreshFavoriteIcon(item)
    }

    /**
     * A bookmark value of 1 shows the added icon, while 0 and any other value show the add icon.
     */
    private fun onRefreshFavoriteIcon(item: ContentItem) {
        Log.d(TAG, "onRefreshFavoriteIcon() called with: item = $item")

        val bookmarkButton = (binding.controls as DetailsControlsBinding).bookmarkButton as ImageButton

        if (item.bookmark == 0) {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark_add)
        } else if (item.bookmark == 1) {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark_added)
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark_add)
        }

    }

    /**
     * The toast appears before the clipboard is written, and the clip is labelled "text".
     */
    fun copyItem(item: ContentItem) {
        Toast.makeText(
            this,
            "Copied. Long press to paste.", Toast.LENGTH_SHORT
        )
            .show()

        val clipItem = ClipData.newPlainText("text", getShareText(item))
        val clipboard: ClipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clipItem)
    }

    /**
     * Sharing also copies the item to the clipboard first. Any exception from building or starting
     * the chooser is caught and printed, so a failed share does not crash the screen.
     */
    private fun shareCurrent() {

        val text = getShareText(currentItem)

        copyItem(currentItem)

        try {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }

            val shareIntent = Intent.createChooser(sendIntent, "Share By")
            startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Hands out whatever the lazily created DetailsComponent provides.
     */
    override fun component(): Any? {
        return componentManager.component()
    }

    override fun e(): a0 {
        return f_2.j(this, super.e())
    }

    /**
     * Runs super.onCreate, so it must be called first in onCreate. The holder is fetched only when
     * the application implements HasComponent, and its extras are filled only if still null, which
     * keeps extras that are already set.
     */
    fun initActivity(bundle: Bundle?) {
        super.onCreate(bundle)
        if (getApplication() is HasComponent) {
            val holder = componentManager.holder()
            delegate = holder
            if (holder.extras == null) {
                holder.extras = g()
            }
        }
    }

    /**
     * Calls super.onDestroy and then drops the holder extras; this is the last step of onDestroy.
     */
    fun releaseActivity() {
        super.onDestroy()
        delegate?.extras = null
    }

    override fun onCreate(bundle: Bundle?) {
        initActivity(bundle)

        // Builds the exception thrown when a required view is absent, naming the missing resource.
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Inflate the layout and look up every required view
        val root = layoutInflater.inflate(2131558429, null, false)
        // Each required view is looked up in the inflated root, and a missing one stops creation
        // with the error above.
        val adView = A1_2.f(root, 2131361944) as AdView?
            ?: throw missingView(root, 2131361944)
        A1_2.f(root, 2131361967) as AppBarLayout? ?: throw missingView(root, 2131361967)
        A1_2.f(root, 2131362257) as LinearLayout? ?: throw missingView(root, 2131362257)
        A1_2.f(root, 2131362258) as LinearLayout? ?: throw missingView(root, 2131362258)
        val controlsView = A1_2.f(root, 2131362706)
            ?: throw missingView(root, 2131362706)
        val copyButton = A1_2.f(controlsView, R.id.imageview_details_copy) as ImageButton?
            ?: throw missingView(controlsView, R.id.imageview_details_copy)
        val bookmarkButton = A1_2.f(controlsView, R.id.imageview_details_bookmark) as ImageButton?
            ?: throw missingView(controlsView, R.id.imageview_details_bookmark)
        val nextButton = A1_2.f(controlsView, R.id.imageview_details_next) as ImageButton?
            ?: throw missingView(controlsView, R.id.imageview_details_next)
        val backButton = A1_2.f(controlsView, R.id.imageview_details_back) as ImageButton?
            ?: throw missingView(controlsView, R.id.imageview_details_back)
        val shareButton = A1_2.f(controlsView, R.id.imageview_details_share) as ImageButton?
            ?: throw missingView(controlsView, R.id.imageview_details_share)
        // Throws ClassCastException if the controls container is not a PercentRelativeLayout.
        controlsView as PercentRelativeLayout
        val controls = DetailsControlsBinding(copyButton, bookmarkButton, nextButton, backButton, shareButton, 18, false)
        val viewPager = A1_2.f(root, 2131362705) as ViewPager2?
            ?: throw missingView(root, 2131362705)
        val rootLayout = root as LinearLayout
        binding = ActivityDetailsBinding(rootLayout, adView, controls, viewPager)
        setContentView(rootLayout)

        initBaseViews()

        // The activity must be launched with extras; without them the !! throws.
        this.bundle = getIntent().getExtras()!!

        ((binding.controls as DetailsControlsBinding).backButton as ImageButton).setOnClickListener(this)
        ((binding.controls as DetailsControlsBinding).nextButton as ImageButton).setOnClickListener(this)
        ((binding.controls as DetailsControlsBinding).copyButton as ImageButton).setOnClickListener(this)
        ((binding.controls as DetailsControlsBinding).shareButton as ImageButton).setOnClickListener(this)
        ((binding.controls as DetailsControlsBinding).bookmarkButton as ImageButton).setOnClickListener(this)

        // Title, table and id list are required extras, while position defaults to 0.
        pageTitle = this.bundle.getString("title", null)!!
        table = this.bundle.getString("table", null)!!
        contentIds = this.bundle.getIntegerArrayList("contentIds")!!
        position = this.bundle.getInt("position", 0)

        setTitle(pageTitle)

        val itemAdapter = DetailsPagerAdapter(this, supportFragmentManager, contentIds, u)
        (binding.viewPager as ViewPager2).setAdapter(itemAdapter)

        ((binding.viewPager as ViewPager2).w.b as ArrayList<Any>).add(DetailsPageCallback(contentIds, this))
        (binding.viewPager as ViewPager2).setCurrentItem(position)

        // Present current initial position
        val item = presenter.getItem(contentIds[position], table)!!
        // Shows the item for the starting id, fetched from the presenter just above, so
        // currentItem is set before any control or menu action. A position outside contentIds
        // throws when the id is read.
        showItem(item)

        // The engine is created with the application context, and its init result is reported to
        // TtsInitListener.
        tts = TextToSpeech(applicationContext, TtsInitListener(this))

        // With NO_ADS set, the method returns here, skipping both the full-screen ad counter and
        // the banner.
        if (Prefs.getBoolean(PrefKey.NO_ADS, false)) {
            return
        }

        // Show a full screen ad once the counter reaches its threshold
        val adCount = AdCounter.count
        // Example: with threshold 3 and count 3, a loaded interstitial resets count to 0, raises
        // threshold to 4, shows the ad and loads the next one. If none is loaded yet, only a load
        // starts and count stays at 3, so the next opening tries again. Below the threshold, count
        // just rises, for example from 2 to 3.
        if (adCount >= AdCounter.threshold) {
            val fullScreenAd = FullScreenAd(this)
            if (FullScreenAd.interstitialAd != null) {
                AdCounter.count = 0
                AdCounter.threshold++
                Log.d("AdManager", "showFullScreenAd() called with: activity = $this")
                FullScreenAd.interstitialAd?.b(this)
                fullScreenAd.loadAd()
            } else {
                fullScreenAd.loadAd()
            }
        } else {
            AdCounter.count = adCount + 1
        }

        // Loads a banner into the ad view and attaches its listener.
        val requestBuilder = Holder(12)
        val bannerRequest = BannerRequest(requestBuilder)
        (binding.adView as AdView).a(bannerRequest)
        (binding.adView as AdView).setAdListener(BannerAdListener(0))
    }

    /**
     * The lifecycle overrides below only log and call through to super.
     */
    override fun onStart() {
        Log.d(TAG, "onStart() called")
        super.onStart()
    }

    override fun onResume() {
        Log.d(TAG, "onResume() called")
        super.onResume()
    }

    override fun onPause() {
        Log.d(TAG, "onPause() called")
        super.onPause()
    }

    override fun onStop() {
        Log.d(TAG, "onStop() called")
        super.onStop()
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy() called")
        // Speech is stopped and the engine shut down before releaseActivity runs super.onDestroy.
        tts.stop()
        tts.shutdown()
        releaseActivity()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_details, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        when (item.itemId) {

            // QUEUE_FLUSH drops any speech in progress, so the current item's text replaces it.
            R.id.action_details_speak -> tts.speak(
                getShareText(currentItem),
                TextToSpeech.QUEUE_FLUSH,
                null,
                null
            )
            R.id.action_details_stop_speak -> tts.stop()
        }
        // Both speech actions still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {

        when (v.id) {

            // Back and next move the pager by one page. ViewPager2 clamps the index to the adapter
            // range, so back on the first page stays there.
            R.id.imageview_details_back -> {
                val viewPager = binding.viewPager as ViewPager2
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1)

            }

            R.id.imageview_details_next -> {
                val viewPager = binding.viewPager as ViewPager2
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1)

            }

            R.id.imageview_details_share -> shareCurrent()

            R.id.imageview_details_copy -> copyItem(currentItem)

            R.id.imageview_details_bookmark -> {
                // Toggles 0 to 1 and any other value to 0, refreshes the icon, then saves the
                // change through the presenter.
                currentItem.bookmark = if (currentItem.bookmark == 0) 1 else 0
                onRefreshFavoriteIcon(currentItem)
                presenter.updateFavorite(table, currentItem)
            }

        }
    }

    /**
     * Runs before onCreate, registering a ContextListener through u and giving the extras-backed
     * fields empty defaults.
     */
    init {
        u(ContextListener(this, 1))
        pageTitle = ""
        table = ""
        contentIds = emptyList()
    }
    companion object {
        private const val TAG = "DetailsActivity"
        const val DEFAULT_FLAGS = 0
    }
}
