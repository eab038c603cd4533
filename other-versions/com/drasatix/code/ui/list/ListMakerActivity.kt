/*
 * Shows a searchable list of jokes from one table, filtered by a column and value that arrive in
 * the launching Intent. Launcher.start packs the title, table, column and value into extras, and
 * onCreate reads them back. onCreate then attaches a ListMakerPresenter to this view and asks it
 * for items, which arrive through onGetItems and replace the adapter's contents. Typing in the
 * search field filters the adapter. Tapping a row opens DetailsActivity with the ids of every row
 * the adapter currently holds, plus the tapped position.
 */
package com.drasatix.code.ui.list

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseActivity

import com.google.android.gms.ads.AdRequest
import com.drasatix.code.ui.details.DetailsActivity
import com.drasatix.jokesenglish.R

import databinding.ActivityListMakerBinding

import listmaker.AdMobCallback
import listmaker.ListMakerAdapter
import listmaker.ListMakerPresenter
import listmaker.ListMakerView

import model.JokeItem

import repository.JokeRepository

import util.AppInfo

class ListMakerActivity : BaseActivity(), ListMakerView,
  ListMakerAdapter.OnItemClickListener, SearchView.OnQueryTextListener {
  lateinit var binding: ActivityListMakerBinding
  var extras: Bundle? = null
  private var adapter: ListMakerAdapter? = null
  lateinit var presenter: ListMakerPresenter
  private var title = ""
  private var table = ""
  private var column = ""
  private var columnValue = ""

  /**
   * The presenter gets this view before getItems runs, and the adapter is attached before that
   * call, so a result delivered through onGetItems finds an adapter. While the adapter is null,
   * that callback drops the list.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityListMakerBinding.inflate(this.layoutInflater)
    setContentView(binding.root)
    presenter = ListMakerPresenter(JokeRepository())
    presenter.setViewCallback(this)
    initToolbar()
    extras = intent.extras
    Log.d(TAG, "onCreate: $extras")
    if (extras != null) {
      // If extras exist but a key is missing, toString on the null result stores the text "null".
      // Without any extras, the fields stay empty strings and the title is set to an empty string.
      title = extras!!.getString(Launcher.KEY_TITLE).toString()
      table = extras!!.getString(Launcher.KEY_TABLE).toString()
      column = extras!!.getString(Launcher.KEY_COLUMN).toString()
      columnValue = extras!!.getString(Launcher.KEY_warning_COLUMN_VALUE).toString()
    }
    setTitle(title)
    binding.recyclerView.setHasFixedSize(true)
    val mLayoutManager = LinearLayoutManager(ListMakerActivity@ this)
    binding.recyclerView.setLayoutManager(mLayoutManager)
    binding.recyclerView.setItemAnimator(DefaultItemAnimator())
    val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
    dividerItemDecoration.setDrawable(
      ContextCompat.getDrawable(ListMakerActivity@ this, R.drawable.divider)!!)
    binding.recyclerView.addItemDecoration(dividerItemDecoration)
    adapter = ListMakerAdapter()
    adapter!!.listener = this
    binding.recyclerView.setAdapter(adapter)
    presenter.getItems(table, column, columnValue, false, false)
    if (!AppInfo.isAdFree()) {
      val adRequest = AdRequest.Builder().build()
      binding.adView.loadAd(adRequest)
      binding.adView.setAdListener(AdMobCallback())
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_list, menu)
    val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
    val item = menu.findItem(R.id.mSearch)
    val searchView = menu.findItem(R.id.mSearch).actionView as SearchView
    // Links the search field to the searchable configuration for this activity's component. The
    // maximum width lets the expanded field span the toolbar.
    searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
    searchView.setMaxWidth(Int.MAX_VALUE)
    searchView.setOnQueryTextListener(ListMakerActivity@ this)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onDestroy() {
    presenter.detachView()
    super.onDestroy()
  }

  override fun onClickItem(item: JokeItem, position: Int) {
    Log.d(TAG, "onClickItem() called with: item = $item, position = $position")
    // Ids are collected in adapter order, so position indexes this list. For example, with rows
    // holding ids 5, 9 and 12, tapping the second row sends [5, 9, 12] with position 1.
    val ints = ArrayList<Int?>()
    ints.clear()
    val count = adapter!!.itemCount
    for (i in 0 until count) {
      ints.add(adapter!!.getItem(i).id)
    }
    Log.d(TAG, "getContentIds: $ints")
    DetailsActivity.Launcher.open2(this, title, table, ints, position)
  }

  override fun onQueryTextSubmit(query: String): Boolean {
    // Returning false leaves submission to the SearchView's default handling, since filtering
    // already runs on each text change.
    return false
  }

  override fun onQueryTextChange(newText: String): Boolean {
    if (adapter != null) {
      // A new filter is built and run on the adapter for every change of the query text.
      ListMakerAdapter.ItemFilter(adapter!!).filter(newText)
    }
    return false
  }

  override fun onGetItems(items: MutableList<JokeItem>) {
    Log.d(TAG, "onGetItems() called with: items = " + items.size)
    adapter?.let {
      // Contents are replaced in place and the whole list is redrawn, so a later result overwrites
      // earlier items rather than appending to them.
      it.items.clear()
      it.items.addAll(items)
      it.notifyDataSetChanged()
    }
  }

  object Launcher {
    fun start(context: Context, title: String, table: String, column: String, columnValue: String) {
      val args = Bundle()
      // Writes five extras, of which onCreate reads back only the title, table, column and value.
      // The parent entry is stored as null.
      args.putString(Launcher.KEY_PARENT, null)
      args.putString(Launcher.KEY_TITLE, title)
      args.putString(Launcher.KEY_TABLE, table)
      args.putString(Launcher.KEY_COLUMN, column)
      args.putString(Launcher.KEY_warning_COLUMN_VALUE, columnValue)
      val intent = Intent(context, ListMakerActivity::class.java)
      intent.putExtras(args)
      context.startActivity(intent)
    }

    const val KEY_PARENT = "parent"
    const val KEY_TITLE = "key_title"
    const val KEY_TABLE = "key_table"
    const val KEY_COLUMN = "key_column"
    const val KEY_warning_COLUMN_VALUE = "key_columnValue"
  }

  companion object {
    private const val TAG = "ListMakerActivity"
    const val NO_FLAGS = 0
  }
}
