/*
 * Shows a searchable list of items taken from one table and narrowed by a column and value, all
 * read from the launching intent's extras. onCreate sets up component injection first, then the
 * view, then asks the presenter for the items. The presenter answers through showItems, which
 * fills the adapter. Typing in the toolbar search box filters that adapter. Tapping a row opens a
 * detail screen with the ids of every item in the adapter and the tapped position.
 */
package com.drasatix.code.feature.content.presentation.list

import H0.DividerDecoration
import V7.ActivityItemListBinding
import Y6.BaseActivity
import android.app.SearchManager
import android.os.Bundle
import android.support.v4.media.session.f_2
import android.util.Log
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.drasatix.code.R
import g1.ComponentHolder
import i.ContextListener
import i7.ListItem
import K7.ComponentManager
import k7.AdListenerImpl
import k7.Presenter
import L7.GeneratedComponentOwner
import o7.ItemAdapter
import o7.ItemClickListener
import o7.ItemListView
import x7.AdConfig
import c7.PrefKeys
import c7.Prefs
import Z0.CursorHelper

class ItemListActivity : BaseActivity(), ItemListView, ItemClickListener, SearchView.OnQueryTextListener, GeneratedComponentOwner {

    private var componentHolder: ComponentHolder? = null

    @Volatile
    private var componentManager: ComponentManager? = null

    private val componentLock = Any()
    private var injected = false

    init {
        addOnContextAvailableListener(ContextListener(this, 2))
    }

    /**
     * Double-checked lazy creation. The volatile field plus the lock means only one
     * ComponentManager is built, even if two threads call this at the same time.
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
     * Runs super.onCreate, and only when the application is a GeneratedComponentOwner creates a
     * holder. If the holder has no component yet, it is seeded with the default view model
     * creation extras. onCreate calls this before touching any other member.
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
     * Calls super.onDestroy, then clears the holder's component so it is not kept past this
     * activity's destruction.
     */
    fun releaseComponent() {
        super.onDestroy()
        componentHolder?.component = null
    }

    override fun generatedComponent(): Any { return getComponentManager().generatedComponent() }

    /**
     * Wraps the superclass factory through f_2.j rather than returning it directly.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return f_2.j(
            this,
            super.getDefaultViewModelProviderFactory()
        )
    }

    private lateinit var binding: ActivityItemListBinding

    lateinit var presenter: Presenter

    private var extras: Bundle? = null
    private var adapter: ItemAdapter? = null
    /**
     * These four keep their empty defaults when the intent carries no extras.
     */
    private var title: String = ""
    private var table: String = ""
    private var column: String = ""
    private var columnValue: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        injectComponents(savedInstanceState)

        binding = ActivityItemListBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupToolbar()

        extras = intent.extras
        Log.d(TAG, "onCreate: $extras")
        extras?.let {
            // A missing key makes getString return null, and toString on that null yields the text
            // "null", not an empty string.
            title = it.getString("title").toString()
            table = it.getString("table").toString()
            column = it.getString("column").toString()
            columnValue = it.getString("columnValue").toString()
        }
        setTitle(title)

        // setHasFixedSize tells RecyclerView that item changes do not alter the list's own size,
        // so it can skip some layout passes.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        val itemDecoration = DividerDecoration(this)
        itemDecoration.drawable = getDrawable(R.drawable.divider)!!
        binding.recyclerView.addItemDecoration(itemDecoration)

        adapter = ItemAdapter()
        adapter?.setClickListener(this)
        binding.recyclerView.adapter = adapter

        // The result arrives later through showItems, so the adapter starts out empty.
        presenter.getItems(table = table, column = column, columnValue = columnValue)

        val adId = AdConfig.adId

        // The banner loads only when the adFree preference is false or was never set, since false
        // is the default.
        if (!Prefs.getBoolean(PrefKeys.adFree, false)) {
            val adRequestB = AdRequest.Builder().build()
            binding.adView.loadAd(adRequestB)
            binding.adView.adListener = AdListenerImpl(1)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_item_list, menu)
        // Associate searchable configuration with the SearchView
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        menu.findItem(R.id.search)
        val searchView = menu.findItem(R.id.search).actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Int.MAX_VALUE removes the width cap so the expanded search box can fill the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(this)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The presenter is torn down before releaseComponent, which is where super.onDestroy actually
     * runs.
     */
    override fun onDestroy() {
        (presenter as Presenter).onDestroy()
        releaseComponent()
    }

    override fun showItems(mItems: ArrayList<ListItem>) {
        // Replaces the whole list, and notifyDataSetChanged redraws every row.
        adapter?.setListItem(mItems)
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(item: ListItem, position: Int) {
        Log.d(TAG, "onClickItem() called with: item = $item, position = $position")

        // Collects the ids of every adapter item in order, so the position indexes into this list.
        // For example, items with ids 7, 3 and 9 and a tap at position 1 pass [7, 3, 9] and 1.
        val contentIds = ArrayList<Int>()
        contentIds.clear()
        for (i in 0 until adapter!!.items.size) {
            contentIds.add(adapter!!.getItem(i).id)
        }
        Log.d(TAG, "getContentIds: $contentIds")

        CursorHelper.openDetail(this, title, table, contentIds, position)
    }

    companion object {
        private const val TAG = "ListMakerActivity"
        const val initialIndex: Int = 0
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit handling to the SearchView's default behaviour; filtering
        // happens while typing instead.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Filters on every text change. Returning true marks the change as handled.
        adapter?.filter(newText!!)
        return true
    }
}
