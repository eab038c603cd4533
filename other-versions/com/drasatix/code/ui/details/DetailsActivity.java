/*
 * Shows one item from a list of content ids in a swipeable pager, with a bottom bar to step
 * between pages, copy, share and mark favorites, a menu to read the item aloud, and banner and
 * full-screen ads. onCreate must run first: it builds the view binding, reads the title, table, id
 * list and start position from the intent extras, loads the starting item through the presenter
 * and only then creates the speech engine. The fields binding, extras, presenter, currentItem, tts
 * and contextHelper are shared by the click, menu and destroy handlers. Launcher.open writes the
 * same extra keys that onCreate reads.
 */
package com.drasatix.code.ui.details;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import ads.AdManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.h0_2;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import c3.n_2;

import c8.i;

import callback.FavoriteUpdateCallback;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.xs0;
import com.google.android.material.appbar.AppBarLayout;
import com.drasatix.jokesenglish.R;

import data.ItemRepository;

import databinding.BottomBarBinding;
import databinding.DetailsBinding;

import ext.ItemExtensions;

import java.util.ArrayList;
import java.util.List;

import l8.e;

import model.JokeItem;

import presentation.BannerAdListener;
import presentation.ItemDetailsPresenter;
import presentation.PageChangeListener;
import presentation.TtsInitListener;

import utils.AdSettings;
import utils.ContextHelper;

public final class DetailsActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Its view field is set to this activity in onCreate; all item reads and favorite writes go
   * through its repository.
   */
  public ItemDetailsPresenter presenter;

  public TextToSpeech tts;

  /**
   * The item the bottom bar and menu act on; set by onAppearItem, so copy, share, favorite and
   * play need it set first.
   */
  public JokeItem currentItem;

  public DetailsBinding binding;
  public Bundle extras;

  /**
   * Index into contentIds of the page to show first; read from the extras with a default of 0.
   */
  public int position;

  public String title = "";

  /**
   * Name of the table items are read from and favorites are written to; it also picks the text
   * format in getText and getFullText.
   */
  public String table = "";

  public List<Integer> contentIds = i.q;

  public ContextHelper contextHelper;

  /**
   * Page count equals the number of ids, so page index n stands for contentIds.get(n).
   */
  public final class ItemPagerAdapter extends h0_2 {
    public final List<Integer> items;

    public ItemPagerAdapter(FragmentManager fragmentManager, List<Integer> items) {
      super(fragmentManager);
      e.e(items, "items");
      this.items = items;
    }

    @Override
    public final int getCount() {
      return this.items.size();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is inflated without a parent and not attached, so the root LinearLayout can be
    // passed to setContentView below.
    View view = this.getLayoutInflater().inflate(R.layout.activity_details, null, false);
    AdView adView = (AdView) n_2.c(view, R.id.adView);
    if (adView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.adView)));
    }
    // The app bar, body and footer are only checked to exist and are not kept in the binding.
    if ((AppBarLayout) n_2.c(view, R.id.appBar) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.appBar)));
    }
    if ((LinearLayout) n_2.c(view, R.id.llBody) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.llBody)));
    }
    if ((LinearLayout) n_2.c(view, R.id.llFooter) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.llFooter)));
    }
    // The five bottom bar buttons are looked up inside this nested view, not in the root, and each
    // missing one throws with its resource name.
    View bottomBarView = n_2.c(view, R.id.view_bottom_bar_item_details);
    if (bottomBarView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.view_bottom_bar_item_details)));
    }
    ImageButton btCopy = (ImageButton) n_2.c(bottomBarView, R.id.btCopy);
    if (btCopy == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(bottomBarView.getResources().getResourceName(R.id.btCopy)));
    }
    ImageButton btFavorite = (ImageButton) n_2.c(bottomBarView, R.id.btFavorite);
    if (btFavorite == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(bottomBarView.getResources().getResourceName(R.id.btFavorite)));
    }
    ImageButton btNext = (ImageButton) n_2.c(bottomBarView, R.id.btNext);
    if (btNext == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(bottomBarView.getResources().getResourceName(R.id.btNext)));
    }
    ImageButton btPre = (ImageButton) n_2.c(bottomBarView, R.id.btPre);
    if (btPre == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(bottomBarView.getResources().getResourceName(R.id.btPre)));
    }
    ImageButton btShare = (ImageButton) n_2.c(bottomBarView, R.id.btShare);
    if (btShare == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(bottomBarView.getResources().getResourceName(R.id.btShare)));
    }
    PercentRelativeLayout bottomBarRoot = (PercentRelativeLayout) bottomBarView;
    BottomBarBinding bottomBar = new BottomBarBinding(btCopy, btFavorite, btNext, btPre, btShare);
    ViewPager viewPager = (ViewPager) n_2.c(view, R.id.viewPager);
    if (viewPager == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.viewPager)));
    }
    LinearLayout root = (LinearLayout) view;
    // The binding is stored before any listener is set, since every later use reads this.binding.
    this.binding = new DetailsBinding(root, adView, bottomBar, viewPager);
    this.setContentView(root);

    ItemRepository repository = new ItemRepository();
    (this.presenter = new ItemDetailsPresenter(repository)).view = this;
    this.initToolbar();
    // The extras must be present; the title, table and id list below are read from them with no
    // fallback.
    final Bundle extras = this.getIntent().getExtras();
    e.b(extras);
    this.extras = extras;
    this.contextHelper = new ContextHelper(this);

    final DetailsBinding detailsBinding2 = this.binding;
    if ((detailsBinding2 == null)) {
      e.h("binding");
      throw null;
    }

    detailsBinding2.bottomBar.btPre.setOnClickListener(this);
    final DetailsBinding detailsBinding3 = this.binding;
    if ((detailsBinding3 == null)) {
      e.h("binding");
      throw null;
    }

    detailsBinding3.bottomBar.btNext.setOnClickListener(this);
    final DetailsBinding detailsBinding4 = this.binding;
    if ((detailsBinding4 == null)) {
      e.h("binding");
      throw null;
    }

    detailsBinding4.bottomBar.btCopy.setOnClickListener(this);
    final DetailsBinding detailsBinding5 = this.binding;
    if ((detailsBinding5 == null)) {
      e.h("binding");
      throw null;
    }

    detailsBinding5.bottomBar.btShare.setOnClickListener(this);
    final DetailsBinding detailsBinding6 = this.binding;
    if ((detailsBinding6 == null)) {
      e.h("binding");
      throw null;
    }

    detailsBinding6.bottomBar.btFavorite.setOnClickListener(this);
    final Bundle extras2 = this.extras;
    if ((extras2 == null)) {
      e.h("bundle");
      throw null;
    }

    // Missing key_title or key_table yields null from getString, which the following check does
    // not let through.
    String property = extras2.getString("key_title", null);
    e.d(property, "bundle.getString(Bk.key_title.name, null)");
    this.title = property;

    Bundle extras3 = this.extras;
    if ((extras3 == null)) {
      e.h("bundle");
      throw null;
    }

    String property2 = extras3.getString("key_table", null);
    e.d(property2, "bundle.getString(Bk.key_table.name, null)");
    this.table = property2;

    final Bundle extras4 = this.extras;
    if ((extras4 == null)) {
      e.h("bundle");
      throw null;
    }
    ArrayList<Integer> list = extras4.getIntegerArrayList("key_contentIds");
    e.b(list);
    this.contentIds = list;

    final Bundle extras5 = this.extras;
    if ((extras5 == null)) {
      e.h("bundle");
      throw null;
    }

    // The position is not checked against the list size here; an index outside 0..size-1 makes
    // contentIds.get(page) below throw IndexOutOfBoundsException.
    position = extras5.getInt("key_position", 0);
    setTitle(title);

    final List<Integer> contentIds = this.contentIds;

    final int page = position;
    final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
    e.d(supportFragmentManager, "supportFragmentManager");
    final ItemPagerAdapter itemPagerAdapter = new ItemPagerAdapter(supportFragmentManager, contentIds);
    final DetailsBinding detailsBinding7 = this.binding;
    if ((detailsBinding7 == null)) {
      e.h("binding");
      throw null;
    }

    detailsBinding7.viewPager.setAdapter(itemPagerAdapter);
    final DetailsBinding detailsBinding8 = this.binding;
    if ((detailsBinding8 == null)) {
      e.h("binding");
      throw null;
    }

    // The listener is added before setCurrentItem, so it is already registered when the pager
    // moves to the starting page.
    final PageChangeListener pageChangeListener = new PageChangeListener(contentIds, this);
    final ViewPager viewPager2 = detailsBinding8.viewPager;

    viewPager2.addOnPageChangeListener(pageChangeListener);
    final DetailsBinding detailsBinding9 = this.binding;
    if ((detailsBinding9 == null)) {
      e.h("binding");
      throw null;
    }
    ViewPager viewPager3 = detailsBinding9.viewPager;
    viewPager3.setCurrentItem(page);

    final Number n = (Number) contentIds.get(page);
    final ItemDetailsPresenter presenter = this.presenter;
    if ((presenter == null)) {
      e.h("presenter");
      throw null;
    }
    // The first item is loaded and shown directly so currentItem is set even before any page
    // change is reported.
    JokeItem item = presenter.getItem(table, n.intValue());
    e.b(item);
    this.onAppearItem(item);
    // Created only after the first item is shown; onDestroy and the play and stop menu actions use
    // this field.
    tts = new TextToSpeech(this.getApplicationContext(), (new TtsInitListener(this)));
    if (!AdSettings.isAdFree()) {
      // the full screen ad is shown only after a number of skipped openings
      int skipped = xs0.w;
      // Example with the skip count at 0 and the limit at 2: the first two openings raise the
      // count to 1 and 2, the third finds 2 not below 2, shows the ad if one is loaded, resets the
      // count to 0 and raises the limit to 3, so the next ad needs three skipped openings.
      if (skipped < xs0.x) {
        xs0.w = skipped + 1;
      } else {
        AdManager adManager = new AdManager(this);
        if (AdManager.interstitialAd != null) {
          xs0.w = 0;
          xs0.x++;
          Log.d("AdManager", "showFullScreenAd() called with: activity = " + this);
          m3.a_2 interstitialAd = AdManager.interstitialAd;
          if (interstitialAd != null) {
            interstitialAd.e(this);
          }
        }
        // A new interstitial is requested whether or not one was shown, so one may be ready for a
        // later opening.
        adManager.loadInterstitialAd();
      }
      // The banner is loaded only when ads are enabled, in the same branch as the full-screen ad.
      c3.e adRequest = new c3.e(new c3.e.a_2());
      final DetailsBinding detailsBinding10 = this.binding;
      if ((detailsBinding10 == null)) {
        e.h("binding");
        throw null;
      }
      detailsBinding10.adView.a(adRequest);
      final DetailsBinding detailsBinding11 = this.binding;
      if ((detailsBinding11 == null)) {
        e.h("binding");
        throw null;
      }
      detailsBinding11.adView.setAdListener(new BannerAdListener());
    }
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.menu_details, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Sets the item the bottom bar acts on and shows its favorite state by choosing the filled or
   * the outlined heart.
   */
  public final void
  onAppearItem(JokeItem item) {
    Log.d("DetailsActivity", (("onAppearItem() called with: item = " + item)));
    this.currentItem = item;
    Log.d("DetailsActivity", (("onRefreshFavoriteIcon() called with: item = " + item)));
    final DetailsBinding binding = this.binding;
    if ((binding == null)) {
      e.h("binding");
      throw null;
    }
    final ImageView favoriteIcon = binding.bottomBar.btFavorite;
    // The icon is chosen from the item's own favorite value, so it follows whatever that value is
    // at call time.
    final boolean favorite = ItemExtensions.isFavorite(item);
    if (favoriteIcon != null) {
      favoriteIcon.setImageResource(favorite ? R.drawable.ic_favorite_black_24dp
          : R.drawable.ic_favorite_border_black_24dp);
    }
  }

  @Override
  public void onClick(View v) {
    e.e(v, "v");
    int id;
    JokeItem currentItem;
    ItemDetailsPresenter presenter;
    switch (v.getId()) {
      case R.id.btCopy:
        currentItem = this.currentItem;
        if ((currentItem == null)) {
          e.h("currentItem");
          throw null;
        }
        copyItem(currentItem);
        return;
      case R.id.btFavorite:
        currentItem = this.currentItem;
        if ((currentItem == null)) {
          e.h("currentItem");
          throw null;
        }
        // toggles the flag: 0 or missing becomes 1, anything else becomes 0
        final Integer favorite = currentItem.favorite;
        int newFavorite = 1;
        if (favorite != null) {
          if (favorite.intValue() != 0) {
            newFavorite = 0;
          }
        } else {
          newFavorite = 1;
        }
        currentItem.favorite = newFavorite;
        final DetailsBinding favoriteBinding = this.binding;
        if ((favoriteBinding == null)) {
          e.h("binding");
          throw null;
        }
        // The icon is refreshed from the new value before the database write, so the change shows
        // without waiting for the repository.
        final ImageView favoriteIcon = favoriteBinding.bottomBar.btFavorite;
        final JokeItem shownItem = this.currentItem;
        if ((shownItem == null)) {
          e.h("currentItem");
          throw null;
        }
        final boolean isFavorite = ItemExtensions.isFavorite(shownItem);
        if (favoriteIcon != null) {
          favoriteIcon.setImageResource(isFavorite ? R.drawable.ic_favorite_black_24dp
              : R.drawable.ic_favorite_border_black_24dp);
        }
        presenter = this.presenter;
        if ((presenter == null)) {
          e.h("presenter");
          throw null;
        }
        final String table = this.table;
        final JokeItem item = this.currentItem;
        if ((item == null)) {
          e.h("currentItem");
          throw null;
        }

        e.e(table, "table");
        final String localStringBuilder = ("updateFavorite() called with: table = " + table + ", item = " + item);
        Log.d("ItemDetailsPresenter", localStringBuilder);
        // This reads the value just set above, so the stored flag matches the icon; the callback
        // passed receives the result of the write.
        final int favoriteValue = item.favorite;
        final FavoriteUpdateCallback onSuccess = new FavoriteUpdateCallback();
        presenter.repository.updateFavorite(table, item.id, favoriteValue, onSuccess);
        return;
      case R.id.btNext:
        final DetailsBinding binding = this.binding;
        if ((binding == null)) {
          e.h("binding");
          throw null;
        }
        DetailsBinding detailsBinding = binding;
        final ViewPager pager = detailsBinding.viewPager;
        // ViewPager keeps the index within 0 and the last page, so pressing next on the last page
        // or previous on the first leaves the page as it is.
        id = pager.getCurrentItem() + 1;
        pager.setCurrentItem(id);
        return;
      case R.id.btPre:
        final DetailsBinding binding2 = this.binding;
        if ((binding2 == null)) {
          e.h("binding");
          throw null;
        }
        DetailsBinding detailsBinding2 = binding2;
        final ViewPager pager2 = detailsBinding2.viewPager;
        id = pager2.getCurrentItem() - 1;
        pager2.setCurrentItem(id);
        return;
      case R.id.btShare:
        currentItem = this.currentItem;
        if ((currentItem == null)) {
          e.h("currentItem");
          throw null;
        }
        // Sharing also copies the same text to the clipboard and shows the copied toast before the
        // chooser opens.
        final String fulltext = this.getFullText(currentItem);
        this.copyItem(currentItem);
        final ContextHelper contextHelper = this.contextHelper;
        if ((contextHelper == null)) {
          e.h("em");
          throw null;
        }

        // Any exception from building the intent or starting the chooser is caught, so a failed
        // share leaves the activity running.
        try {
          final Intent intent = new Intent();
          intent.setAction("android.intent.action.SEND");
          intent.setType("text/plain");
          intent.putExtra("android.intent.extra.TEXT", fulltext);
          contextHelper.context.startActivity(Intent.createChooser(intent, "Share By"));
        } catch (Exception ex) {
        }
    }
  }

  /**
   * Returns the text that copy, share and speech use. Example: an item with title A and text B in
   * another table gives "A \n B"; in bn_riddles only getText is returned.
   */
  public final String getFullText(JokeItem item) {
    // In the bn_riddles table, getText already starts with the title.
    if (ItemExtensions.hasTitle(item) && !r8.d_2.j(table, "bn_riddles")) {
      return item.title + " \n " + getText(item);
    }
    return getText(item);

  }

  /**
   * The toast is shown before the clipboard is written; the clip is plain text labelled text.
   */
  public final void copyItem(JokeItem item) {
    Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
    String text = getFullText(item);
    ContextHelper contextHelper = this.contextHelper;
    if (contextHelper == null) {
      e.h("em");
      throw null;
    }
    ClipData clip = ClipData.newPlainText("text", text);
    contextHelper.clipboard.setPrimaryClip(clip);
  }


  /**
   * For bn_riddles the title and body are joined here with " \n "; any other table uses the text
   * from ItemExtensions.getText.
   */
  public final String getText(JokeItem item) {

    // In the bn_riddles table, getText already includes the title.
    if (r8.d_2.j(table, "bn_riddles")) {
      return item.title + " \n " + item.body;
    }
    return ItemExtensions.getText(item);

  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    e.e(item, "item");
    final int itemId = item.getItemId();
    // Play and stop each act and then fall through to the superclass; any other menu id goes
    // straight to the superclass.
    if (!(itemId == R.id.mPlay)) {
      if ((itemId == R.id.mStop)) {
        final TextToSpeech tts = this.tts;
        if ((tts == null)) {
          e.h("tts");
          throw null;
        }

        tts.stop();
        return super.onOptionsItemSelected(item);
      }
    } else {
      final JokeItem currentItem = this.currentItem;
      if ((currentItem != null)) {
        final CharSequence text = getFullText(currentItem);
        final TextToSpeech tts2 = this.tts;
        if ((tts2 == null)) {
          e.h("tts");
          throw null;
        }

        // Queue mode 0 is QUEUE_FLUSH, so pressing play again drops any speech in progress and
        // starts the current item from the beginning.
        tts2.speak(text, 0, null, null);
      } else {
        // Playing without a current item ends in the throw below.
        e.h("currentItem");
        throw null;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onDestroy() {
    Log.d("DetailsActivity", ("onDestroy() called"));
    final TextToSpeech tts = this.tts;
    if ((tts == null)) {
      e.h("tts");
      throw null;
    }

    // Speech is stopped and the engine shut down before the activity is destroyed, so it does not
    // keep speaking or hold its resources afterwards.
    tts.stop();
    final TextToSpeech tts2 = this.tts;
    if ((tts2 == null)) {
      e.h("tts");
      throw null;
    }

    tts2.shutdown();
    super.onDestroy();
  }

  @Override
  public final void onStart() {
    // These lifecycle overrides only log the call and pass it on to the superclass.
    Log.d("DetailsActivity", ("onStart() called"));
    super.onStart();
  }

  @Override
  public final void onResume() {
    Log.d("DetailsActivity", ("onResume() called"));
    super.onResume();
  }

  @Override
  public final void onPause() {
    Log.d("DetailsActivity", ("onPause() called"));
    super.onPause();
  }

  @Override
  public final void onStop() {
    Log.d("DetailsActivity", ("onStop() called"));
    super.onStop();
  }

  public static final class Launcher {
    /**
     * Builds the intent that onCreate reads; the key strings here must stay equal to those read
     * there. The position is an index into ids, and ids should be non-null since onCreate requires
     * the list.
     */
    public static void open(Context context, String title, String table, ArrayList ids, int position) {
      e.e(context, "context");
      e.e(title, "title");
      e.e(table, "table");
      Log.d("DetailsActivity", ("open() called with: context = " + context + ", parent = null, title = " + title + ", table = " + table + ", ids = " + ids + ", position = " + position));
      Bundle extras = new Bundle();
      extras.putString("key_title", title);
      extras.putString("key_table", table);
      extras.putIntegerArrayList("key_contentIds", ids);
      extras.putInt("key_position", position);
      // The activity is started with the given context as is, with no flags added to the intent.
      Intent intent = new Intent(context, DetailsActivity.class);
      intent.putExtras(extras);
      context.startActivity(intent);

    }

  }

}
