/*
 * Adapts one object to many unrelated callback interfaces: each constructor fixes an integer kind
 * and a target object, and each overridden method casts target to the type it needs. Methods that
 * serve several roles branch on kind. The others assume one target type and throw
 * ClassCastException when the instance was built with another. No state exists besides kind and
 * target, so a caller must build the instance with the kind and target that match the interface
 * method it will call. The menu methods share one pairing: scheduleNextItem posts delayed actions
 * tokened by a menu, and removeMenuCallbacks cancels them by that same token.
 */
package app.dispatch

import actionbar.ToolbarActionHost

import builders.MapBuilder

import pagers.PageAccessibilityHelper

import wrappers.CollectorWrapper

import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.internal.ads.Kw
import com.drasatix.code.feature.content.presentation.list.ItemListActivity

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.coroutineContext

import fragments.FragmentRegistry
import fragments.IntentSenderRecord
import fragments.MenuProviderEntry

import widgets.HoverListener
import widgets.ItemClickListener

import connection.DefaultRoutePlanner
import connection.Planner

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONObject

// One class serving several roles; [kind] selects the behaviour and [target] holds its state.
open class PolymorphicHandler : flows.DataStream, Kw, remote.BinderCall, accessibility.ViewCommand, menus.MenuCallback, HoverListener, results.ResultCallback, connection.ConnectionFinder, webviews.ProviderFactory {

    /**
     * Set once by a constructor; the code checks the values 4, 7, 9, 11, 12, 16, 17, 18, 22 and
     * 23, and any other value falls into the else branches.
     */
    val kind: Int
    /**
     * Its type depends on kind; it stays null unless a constructor sets it, and buildComponent
     * checks it for null.
     */
    var target: Any? = null

    /**
     * Passes a fixed "BANNER" string and a fresh empty Bundle, then waits on the returned future's
     * get(), so the caller's thread waits until the ad result is ready.
     */
    override fun a_5(): adresults.AdResult? {
        val service: ads.AdLoaderService = target as ads.AdLoaderService
        return service.createAd(service.contextWrapper, null, "BANNER", null, null, 0, null, android.os.Bundle(), null).future.get() as adresults.AdResult?
    }

    /**
     * Sends the request as a one-way binder transaction with code 1, then completes the task with
     * null without waiting for any reply from the remote side.
     */
    override fun accept(p0: Any?, p1: Any?) {
        val client: clients.BaseClient = p0 as services.ServiceClient
        val taskSource = p1 as tasks.TaskSource
        val proxy: binders.BaseProxy = client.getService() as services.ServiceProxy
        val request = target as clients.ParcelableRequest?

        val parcel = android.os.Parcel.obtain()
        // The interface token is written first so the receiving side can check the descriptor
        // before it reads anything else.
        parcel.writeInterfaceToken(proxy.descriptor)
        val version = binders.ParcelHelper.version;
        // Writes a presence flag (0 for null, 1 otherwise) before the parcelable, so the reader
        // knows whether an object follows.
        if (request == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }

        try {
            // A null reply parcel with FLAG_ONEWAY makes transact return without waiting for the
            // remote call to run.
            proxy.remote.transact(1, parcel, null, android.os.IBinder.FLAG_ONEWAY)
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            parcel.recycle()
        }
        // Reached only when transact returns normally; if it throws, the task is not completed
        // here.
        taskSource.setResult(null)
    }

    /**
     * Loops over connection plans until one succeeds, the call is canceled, or no route remains.
     * Trace: plan one throws A, so e becomes A and the loop continues while hasNext is true; plan
     * two throws B, which is passed with A to the helper; if hasNext is now false, A is thrown.
     */
    override fun executeCall(): connection.PooledConnection? {
        val call = target as DefaultRoutePlanner
        var e: java.io.IOException? = null
        while (true) {
            // Checked at the top of every pass, so cancellation stops the loop between attempts
            // but not during a connect.
            if (call.activeCall.isCanceled()) {
                throw java.io.IOException("Canceled")
            }
            try {
                val plan = call.plan()
                // A plan that is already ready skips both connect steps.
                if (plan.isReady()) {
                    return plan.handleSuccess()
                }
                var result: connection.ConnectResult = plan.connectTcp()
                // TLS is attempted only when the TCP step produced neither a follow-up plan nor a
                // failure.
                if (result.nextPlan == null && result.failure == null) {
                    result = plan.connectTls()
                }
                val nextPlan = result.nextPlan
                val failure = result.failure
                if (failure != null) {
                    // When the failure is an IOException it is caught by the same handler below,
                    // like any other attempt error.
                    throw failure
                }
                if (nextPlan == null) {
                    return plan.handleSuccess()
                }
                // The follow-up plan is pushed to the front of deferredPlans and the loop runs
                // again.
                call.deferredPlans.addFirst(nextPlan)
            } catch (ioe: java.io.IOException) {
                // The first exception stays the one that is finally thrown; each later one is
                // handed to the helper together with it.
                if (e == null) {
                    e = ioe
                } else {
                    android.support.v4.media.session.f_2.a(e, ioe)
                }
                // hasNext(null) decides whether another attempt is made.
                if (!call.hasNext(null)) {
                    throw e
                }
            }
        }

    }

    /**
     * Removes only messages whose token is the menu p0; scheduleNextItem posts with the menu as
     * token, so this cancels that menu's pending delayed action.
     */
    override fun removeMenuCallbacks(p0: menus.MenuModel?, p1: MenuItem?) {
        (target as menus.CascadingPopup).handler.removeCallbacksAndMessages(p0);
    }

    /**
     * Asks the wrapped factory for a provider object and converts it through BoundaryCasts.castTo
     * into the boundary interface type.
     */
    override fun createWebView(p0: WebView?): WebViewProviderBoundaryInterface {
        return boundary.BoundaryCasts.castTo(WebViewProviderBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).createWebView(p0)) as WebViewProviderBoundaryInterface;
    }

    /**
     * Kind 12 treats p0 as a ViewPager2 and target as the page helper; every other kind treats
     * target as a DrawerLayout.
     */
    override fun onViewAction(p0: View?): Boolean {
        when (kind) {
            12 -> {
                val pager = p0 as ViewPager2
                val helper = target as PageAccessibilityHelper
                val currentItem = pager.currentItem
                // Moves one page forward, e.g. current item 3 requests item 4; no upper bound is
                // checked here.
                val nextItem: Int = currentItem + 1
                // The index comes from p0, but the page change is applied to helper.host.
                val hostPager = helper.host as ViewPager2;
                if (hostPager.L) hostPager.b(nextItem)
                return true
            }
            else -> {
                val drawer = target as DrawerLayout
                var z = false
                // Returns true only when DrawerLayout.m(p0) holds and drawer.h(p0) is not 2, after
                // calling drawer.c(p0, true); otherwise nothing is done and false is returned.
                if (DrawerLayout.m(p0) && drawer.h(p0) != 2) {
                    z = true
                    drawer.c(p0, true)
                }
                return z
            }
        }
    }

    /**
     * Returns null when target is null and throws ClassCastException when target is some other
     * type.
     */
    override fun getRequest(): Planner? {
        return target as DefaultRoutePlanner?
    }

    /**
     * Results are matched to requests in launch order, because each delivery takes the oldest
     * pending record from the front of the queue.
     */
    override fun deliverIntentSenderResult(p0: Any?) {
        val key = p0 as results.ResultData
        val manager = target as FragmentRegistry

        // With an empty queue the result is logged and dropped. A record is consumed even when its
        // fragment is later not found.
        val record = manager.pendingIntentSenders.pollFirst() as IntentSenderRecord?
        if (record == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this)
            return
        }
        val resultWho = record.who
        val requestIndex = record.requestCode
        // Looks up the fragment by the who string saved at launch; when it is missing, only a
        // warning is logged.
        val fragment = manager.store.findByWho(resultWho)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $resultWho")
        } else {
            // Passes the saved request code together with the result code and data.
            fragment.onResult(requestIndex, key.code, key.data)
        }
    }

    constructor(screen: contracts.ContractScreen, binding: contracts.ContractBinding) {
        kind = 9
        target = screen
    }

    /**
     * Kind 4 runs the stored suspend block with a CheckedCollector bound to the current coroutine
     * context. Every other kind collects the target StreamSource through CollectorWrapper(1, p0).
     */
    override suspend fun runSuspend(p0: flows.Collector?) {
        when (kind) {
            4 -> {
                val context = coroutineContext
                val collector = flowsupport.CheckedCollector(p0, context)

                try {
                    (target as suspend (flows.Collector) -> Unit)(collector)
                } finally {
                    // Runs in finally, so the collector is released even when the block throws or
                    // is cancelled.
                    collector.release()
                }
            }
            else -> (target as sources.StreamSource).collect(CollectorWrapper(1, p0))
        }
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return boundary.BoundaryCasts.castTo(StaticsBoundaryInterface::class.java, (target as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface;
    }

    /**
     * Returns the wrapped factory's array as is.
     */
    override fun getSupportedFeatureNames(): Array<String?> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures;
    }

    /**
     * Kind 23 offers the item to each provider entry in list order, and the first owner that
     * returns true wins. Kind 16 and every other kind return false.
     */
    override fun onMenuItemSelected(p0: menus.MenuModel?, p1: MenuItem?): Boolean {
        when (kind) {
            16 -> {}
            23 -> {
                val listener = (target as ActionMenuView).U
                if (listener == null) {
                    return false;
                }
                val wrapper: adapters.Wrapper = listener as adapters.Wrapper;
                val toolbar = wrapper.delegate as Toolbar
                var handled = false;
                // A CopyOnWriteArrayList iterator walks a snapshot, so providers added or removed
                // during dispatch do not affect this pass.
                val iterator = (toolbar.d0.providers as CopyOnWriteArrayList<MenuProviderEntry>).iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        val f0: ItemClickListener? = toolbar!!.f0
                        // Reached only when no provider handled the item; a null f0 gives false,
                        // and otherwise the window callback is asked with feature id 0.
                        handled = f0 != null && (((f0 as adapters.Wrapper).delegate as ToolbarActionHost).windowCallback.onMenuItemSelected(0, p1))
                        break;
                    }
                    if (iterator.next().owner.onItemSelected()) {
                        handled = true
                        break;
                    }
                }
                return handled;
            }
        }
        return false
    }

    /**
     * Kind 16 closes or reopens the panel through the window callback, kind 23 forwards to P when
     * it is set, and every other kind treats target as a Toolbar.
     */
    override fun onMenuPanelClosed(p0: menus.MenuModel?) {
        when (kind) {
            16 -> {
                val actionBar = target as ToolbarActionHost

                val callback = actionBar.windowCallback
                // When toolbar.p() is true the panel-closed event is sent; otherwise onMenuOpened
                // is sent, with the same feature id, only if onPreparePanel agrees.
                if (actionBar.decorToolbar.toolbar.p()) {
                    callback.onPanelClosed(108, p0)
                } else if (callback.onPreparePanel(0, null, p0)) {
                    callback.onMenuOpened(108, p0);
                }
            }
            23 -> {
                val callback = (target as ActionMenuView).P
                if (callback != null) {
                    callback.onMenuPanelClosed(p0);
                }
            }
            else -> {
                val toolbar = target as Toolbar;
                val presenter = toolbar.u.N;
                // Providers are told that the menu closed only when there is no presenter or its
                // overflow is not showing. The l0 listener below is notified in both cases.
                if (presenter == null || !presenter.isOverflowShowing()) {
                    for (entry in toolbar.d0.providers as CopyOnWriteArrayList<MenuProviderEntry>) {
                        entry.owner.onMenuClosed()
                    }
                }
                val listener = toolbar.l0;
                if (listener != null) {
                    listener.onMenuPanelClosed(p0);
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when no module is set. Otherwise it fills the holder in order:
     * first and second are singleton-wrapped providers with ids 0 and 2, and third is an unwrapped
     * provider with id 1. Then four combined factories with selectors 3, 2, 0 and 1 are built, all
     * sharing those three inputs.
     */
    fun buildComponent(): components.Holder {
        val module = target as modules.AppModule?;
        if (module == null) {
            throw java.lang.IllegalStateException(modules.AppModule::class.java.canonicalName + " must be set");
        }
        val holder = components.Holder(0);
        holder.first = inject.Singletons.of(modules.ModuleProvider(module, 0));
        val second = inject.Singletons.of(modules.ModuleProvider(module, 2));
        holder.second = second;
        val third = modules.ModuleProvider(module, 1);
        holder.third = third;
        // Assumes that Singletons.of returns an inject.LazyValue; otherwise these casts throw. The
        // factories read first, second and third back from the holder, so those three must be
        // assigned first.
        val first1 = holder.first as inject.LazyValue;
        holder.fourth = inject.Singletons.of(factories.CombinedFactory(first1, second, third, 3))

        val first2 = holder.first as inject.LazyValue;
        val second2 = holder.second as inject.LazyValue;
        val third2 = holder.third as modules.ModuleProvider;
        holder.fifth = inject.Singletons.of(factories.CombinedFactory(first2, second2, third2, 2))
        val first3 = holder.first as inject.LazyValue;
        val second3 = holder.second as inject.LazyValue;
        val third3 = holder.third as modules.ModuleProvider;
        holder.sixth = inject.Singletons.of(factories.CombinedFactory(first3, second3, third3, 0))
        val first4 = holder.first as inject.LazyValue;
        val second4 = holder.second as inject.LazyValue;
        val third4 = holder.third as modules.ModuleProvider;
        holder.seventh = inject.Singletons.of(factories.CombinedFactory(first4, second4, third4, 1))
        return holder;
    }

    /**
     * Encodes p0 with a new context built from the encoder's object encoders, value encoders,
     * fallback encoder and null setting. finish and flush run before toString so that buffered
     * output reaches the writer.
     */
    fun toJsonString(p0: Any?): String {
        val stringWriter = StringWriter();
        try {
            val encoder = target as encoders.JsonDataEncoder;
            val context = encoders.JsonEncoderContext(stringWriter, encoder.objectEncoders, encoder.valueEncoders, encoder.fallbackEncoder, encoder.ignoreNulls);
            context.add(p0);
            context.finish();
            context.jsonWriter.flush();
        } catch (e: IOException) {
            // ignored; whatever was written so far is returned
        }
        return stringWriter.toString();
    }

    fun refresh() {
        (target as fragments.ActivityHost).controller.refreshState();
    }

    /**
     * Clears every pending message on the handler, including those of other menus, and then finds
     * the menu's index in showingMenus by identity. If the menu is absent, nothing new is
     * scheduled.
     */
    override fun scheduleNextItem(menu: menus.MenuModel?, menuItem: menus.MenuItemModel?) {
        val popup = target as menus.CascadingPopup
        val handler = popup.handler;
        handler.removeCallbacksAndMessages(null);
        val iterator = popup.showingMenus

        var i = 0
        while (true) {
            if (i >= iterator.size) {
                i = -1
                break
            } else if (menu === (iterator[i] as menus.MenuInfo).menu) {
                break
            } else {
                i++
            }
        }
        if (i == -1) {
            return
        } else {
            // The next entry is passed on, or null for the last menu. For example, with showing
            // menus [A, B, C] and menu B, i becomes 2 and C is used; for C, i becomes 3 and null
            // is used.
            i++
            val nextInfo: menus.MenuInfo? = if (i < iterator.size) iterator[i] as menus.MenuInfo else null
            // Posted 200 ms after the current uptime with the menu as token, so
            // removeMenuCallbacks(menu) can cancel it.
            handler.postAtTime(runnables.DeferredAction(this, nextInfo, menuItem, menu, 22, false), menu, SystemClock.uptimeMillis() + 200L)
        }
    }

    constructor(action: Int) {
        kind = action
        // Only kind 17 gets a target here, a ConcurrentHashMap with initial capacity 16; every
        // other kind starts with a null target.
        target = when (action) {
            17 -> ConcurrentHashMap<Any, Any>(16)
            else -> null
        }
    }

    /**
     * Kind 11 stores a read-only view over a HashMap copy of the builder entries, so later changes
     * to the builder do not show through.
     */
    constructor(builder: MapBuilder) : this(11, Collections.unmodifiableMap(HashMap(builder.entries)))

    constructor(type: Int, flag: Boolean) : this(type, null)

    /**
     * Kind 7 stores the settings JSON file inside the directory held in holder.third;
     * readCachedSettings reads this file.
     */
    constructor(holder: components.Holder) : this(7, File(holder.third as File, "com.crashlytics.settings.json"))

    /**
     * Pairs with the kind 4 branch of runSuspend.
     */
    constructor(block: suspend (flows.Collector) -> Unit) {
        kind = 4
        target = block
    }

    /**
     * Nothing checks that value matches what the methods for that kind will cast it to.
     */
    constructor(key: Int, value: Any?) {
        kind = key
        target = value
    }

    /**
     * Kind 18 handles the favorites screen and every other kind the grid maker screen. Both log
     * the throwable and hide loading only while the presenter still has a view.
     */
    fun onLoadFailure(e: Throwable?) {
        when (kind) {
            18 -> {
                Log.d("FavoriteListPresenter", "getFavorites: onFailure() called with: th = $e")
                val presenter = target as presenters.BasePresenter;
                val view = presenter.target as favorites.FavoriteListScreen?
                if (view != null) {
                    (view as mvp.BaseScreen).hideLoading();
                }
                val currentView = presenter.target as favorites.FavoriteListScreen?
                if (currentView != null) {
                    e!!.message
                }
            }
            else -> {
                Log.d("GridMakerPresenter", "onFailure() called with: th = $e")
                val presenter = target as presenters.BasePresenter
                val view = presenter.target as gridmaker.GridMakerScreen?
                if (view != null) {
                    (view as mvp.BaseScreen).hideLoading()
                }
            }
        }
    }

    /**
     * Each branch replaces the adapter's items (clear, then addAll, then refreshAll) and does
     * nothing when the view is gone or the adapter is null. Kind 18 and the default branch need
     * non-null data, because their casts fail on null.
     */
    fun onLoadSuccess(data: java.io.Serializable?) {
        when (kind) {
            18 -> {
                val data = data as List<*>
                Log.d("FavoriteListPresenter", "getFavorites: onSuccess() called with: data = $data");
                val presenter: presenters.BasePresenter = target as presenters.BasePresenter;
                val view = presenter.target as favorites.FavoriteListScreen?
                if (view != null) {
                    (view as mvp.BaseScreen).hideLoading();
                }
                val currentView = presenter.target as favorites.FavoriteListScreen?
                if (currentView != null) {
                    logging.LogUtil.debugCount("onGetItems() called with: items = ", "ListMakerFragment", data!!.size)
                    val viewMode = currentView.adapter
                    if (viewMode != null) {
                        val arrayList = viewMode.items
                        arrayList.clear()
                        arrayList.addAll(data)
                        viewMode.refreshAll()
                    }
                }
            }
            22 -> {
                val gridItems = data as List<*>?
                Log.d("GridMakerPresenter", "onSuccess() called with: data = $gridItems");
                val presenter: presenters.BasePresenter = target as presenters.BasePresenter;
                val view = presenter.target as gridmaker.GridMakerScreen?
                if (view != null) {
                    (view as mvp.BaseScreen).hideLoading();
                }
                val currentView = presenter.target as gridmaker.GridMakerScreen?
                if (currentView != null) {
                    Log.d("GridMakerFragment", "onGetGridItems() called with: gridItems = $gridItems");
                    val viewMode: gridmaker.GridAdapter? = currentView.adapter
                    if (viewMode != null) {
                        val arrayList: ArrayList<Any?> = viewMode.items
                        arrayList.clear()
                        arrayList.addAll(gridItems!!)
                        viewMode.refreshAll()
                    }
                }
            }
            else -> {
                val listItems = data as List<*>
                Log.d("ItemListPresenter", "onSuccess() called with: data = $listItems");
                val presenter: presenters.BasePresenter = target as presenters.BasePresenter;
                val view = presenter.target as itemlist.ItemListView?
                if (view != null) {
                    // The default branch requires the view to be an ItemListActivity, because it
                    // reads that activity's adapter.
                    val activity: ItemListActivity = view as ItemListActivity
                    logging.LogUtil.debugCount("onGetItems() called with: items = ", "ListMakerActivity", listItems!!.size)
                    val listRowAdapter = activity.adapter
                    if (listRowAdapter != null) {
                        val arrayList: ArrayList<Any?> = listRowAdapter.items
                        arrayList.clear()
                        arrayList.addAll(listItems!!)
                        listRowAdapter.refreshAll()
                    }
                }
            }
        }
    }

    /**
     * Returns the parsed settings, or null when the file is missing or any exception is thrown,
     * including malformed JSON. Log levels 3 and 2 are Log.DEBUG and Log.VERBOSE.
     */
    fun readCachedSettings(): JSONObject? {
        var fileInputStream: FileInputStream? = null
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        try {
            try {
                val file = target as File
                if (!file.exists()) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                    }
                } else {
                    fileInputStream = FileInputStream(file)
                    val readFully = common.StreamUtils.readToString(fileInputStream);
                    return org.json.JSONObject(readFully)
                }
            } catch (e: java.lang.Exception) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            }
        } finally {
            // Runs on every path, including the successful return, so the stream is closed once it
            // has been opened.
            common.StreamUtils.closeQuietly(fileInputStream,
                "Error while closing settings cache file.");
        }
        return null;
    }
}
