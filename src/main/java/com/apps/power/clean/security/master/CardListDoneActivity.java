/*
 * Shows the result page after a task as an app bar entrance animation above a list of cards, with
 * an optional interstitial ad and an optional full-screen native ad. onCreate builds the toolbar,
 * the entrance view, the card list and its animators; when the entrance view reports ready, the
 * interstitial is tried, and showEntrance is called either at once or once the placement reports
 * it has no content. When the entrance is shown, either a full-screen native ad takes over or the
 * app bar shrinks while the list's head spacing collapses. The shared flag pullDownDetected gates
 * touches, header scaling and scroll logging, and onDestroy recycles every card and releases both
 * ad objects.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.EntranceView;
import com.apps.power.super_.clean.security.master.LinearEntranceView;
import com.apps.power.super_.clean.security.master.EntranceListener;
import com.apps.power.super_.clean.security.master.FlashEntranceView;
import android.support.v7.app.ActionBar;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bridazo.test.view.CustomGradientView;

import java.util.List;

public class CardListDoneActivity extends StatusBarActivity {

  /**
   * Durations of the app bar shrink and the spacing collapse; both animators start together, so
   * the spacing ends 100 ms after the app bar.
   */
  private static final int ENTRANCE_PULL_DOWN_ANIM_DURATION = 275; // ms
  private static final int SPACING_PULL_DOWN_ANIM_DURATION = 375; // ms
  /**
   * Shared by the add, remove, move and change animations of the list, in milliseconds.
   */
  private static final int ADAPTER_ANIM_DURATION = 300;

  private CardListAdapter cardAdapter;
  CardSpacingDecoration itemDecoration;
  private EntranceView entranceView;
  private AdPresenter presenter;

  /**
   * Set when the app bar shrink ends or when the full-screen ad is shown; until then touches on
   * the coordinator are consumed and the header scaling and scroll logging stay inactive.
   */
  boolean pullDownDetected;

  AppBarLayout appBarLayout;
  RecyclerView recyclerView;
  private View contentView;
  private FrameLayout gradientContainer;
  private AdPlacement interstitialAd;
  /**
   * Bound to the looper of the thread that builds the activity and used for the delayed dialog and
   * alert posts.
   */
  private Handler handler2 = new Handler();
  /**
   * True between onStart and onStop.
   */
  private boolean started;
  /**
   * Holds -1 until the entrance is shown, then the wall-clock time of that moment.
   */
  private long lastViewedTime = -1L;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492933);
    // The interstitial placement is built unless the intent sets this extra to false; a missing
    // extra counts as true.
    if (getIntent() != null && getIntent().getBooleanExtra(
        "EXTRA_IS_NEED_INTERSTITIAL_AD", true)) {
      interstitialAd = AdPlacementFactory
          .create(this, entrance,
              "CardList", origin);
    }
    if (interstitialAd != null) {
      // Any cached content in the new placement is cleared before it can be shown.
      interstitialAd.clearCache();
    }
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitleTextColor(
        ColorCompat.getColor(this, 2131100232));
    toolbar.setTitle(toolbarTitle);
    toolbar.setNavigationIcon(
        VectorDrawableCompat.create(getResources(), 2131231086,
            null));
    setSupportActionBar(toolbar);
    // Enables the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
    ActionBar actionBar = getDelegate().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    View coordinatorLayout = findViewById(
        R.id.coordinator);
    // Returning true consumes each touch event delivered to the coordinator until pullDownDetected
    // becomes true.
    coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return !pullDownDetected;
      }
    });
    final FrameLayout entranceContainer = findViewById(
        R.id.entrance_container);
    findViewById(R.id.ad_container);
    // When this extra is true, the entrance is a LinearEntranceView; when it is false or absent, a
    // FlashEntranceView.
    boolean isUsingLinearEntrance = getIntent().getBooleanExtra(
        "EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);

    toolbar.setBackgroundColor(
        ColorCompat.getColor(this, 2131100115));
    // The two -1 values are MATCH_PARENT, so the gradient fills the entrance container.
    entranceContainer.addView(new CustomGradientView(this), -1, -1);
    if (isUsingLinearEntrance) {
      entranceView = new LinearEntranceView(this);
    } else {
      entranceView = new FlashEntranceView(this);
    }

    entranceView.setLabelTitle(labelTitle);
    entranceView.setLabelSubtitle(labelSubtitle);
    // Callbacks from the entrance view drive the page: the ready callback decides when
    // showEntrance runs, and the shown callback starts the layout change.
    entranceView.setEntranceListener(new EntranceListener() {
      @Override
      public void onEntranceReady() {
        // Skips ad work if the activity is already closing.
        if (!isFinishing()) {
          Analytics.logEvent("DonePage_InterstitialAdPlacement_Viewed",
              new String[]{"Entrance", entrance, "Origin", origin});
          // The result says whether the interstitial is shown; when it is, showEntrance is called
          // only from the placement's onNoContent callback.
          DonePageInterstitialPlacement.Instance.getInstance().tryToShow(interstitialAd,
              new DonePageInterstitialPlacement.ResultListener() {
                @Override
                public void onResult(boolean show, boolean fromCache) {
                  if (show) {
                    if (fromCache && TextUtils.equals("securityApple", "oneAppMaxSecurity")
                        && "FACEBOOKINTERSTITIAL".equalsIgnoreCase(interstitialAd.getTitle())) {
                      showDialog(new LoadingDialog(
                          CardListDoneActivity.this));
                      handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          if (!isFinishing()) {
                            dismissDialog();
                            DonePageInterstitialPlacement.Instance.getInstance()
                                .setListener(new DonePageInterstitialPlacement.StateListener() {
                                  @Override
                                  public void onNoContent() {
                                    entranceView.showEntrance();
                                  }
                                });
                          }
                        }
                      }, 2000);
                    } else {
                      // With the ad shown, the entrance waits for the placement to report no
                      // content before appearing.
                      DonePageInterstitialPlacement.Instance.getInstance()
                          .setListener(new DonePageInterstitialPlacement.StateListener() {
                            @Override
                            public void onNoContent() {
                              entranceView.showEntrance();
                            }
                          });
                    }
                  } else {
                    // No interstitial is shown, so the entrance appears at once.
                    entranceView.showEntrance();
                  }
                }
              });
        }
      }

      @Override
      public void onEntranceShown() {
        if (!isFinishing()) {
          AutopilotEventLogger.logAppEvent("donepage_viewed");
          lastViewedTime = System.currentTimeMillis();
          // The full-screen native ad path runs only when this remote flag reads true.
          if (RemoteConfigReader.getBoolean(false, new String[]{"Application", "Modules",
              "Promote", "CardListShowFullAd"})) {
            NativeAdManager.recordFrontChance("CardListFullAd");
            NativeAdManager.recordChance("CardListFullAd");
            List<NativeAdWrapper> wrappers = NativeAdManager.fetchOne("CardListFullAd");
            NativeAdWrapper wrapper = null;
            // fetchOne returns a list; only its first wrapper is used, and an empty list leaves
            // wrapper null, which falls through to the normal card list.
            if (!wrappers.isEmpty()) {
              wrapper = wrappers.get(0);
            }
            if (wrapper != null) {
              Analytics.logEvent("CardList_FullAdViewed");
              Analytics.logEvent("DonePage_Viewed", new String[]{"Entrance", entrance, "Content",
                  "CardListFullAd", "origin", origin, "IsNetworkConnected",
                  String.valueOf(AppUtils.isNetworkConnected())});
              if (TextUtils.equals(origin, "CardList")) {
                Analytics.logEvent("DonePage_Viewed_FromCardList", new String[]{"Entrance", entrance,
                    "Content", "CardListFullAd", "origin", origin, "IsNetworkConnected",
                    String.valueOf(AppUtils.isNetworkConnected())});
              }
              // The ad takes over a full-screen container with its own back button, which finishes
              // the activity.
              FrameLayout fullAdContainer = findViewById(R.id.container);

              fullAdContainer.setVisibility(View.VISIBLE);
              ImageView backButton = findViewById(R.id.back_button);
              backButton.setVisibility(View.VISIBLE);
              backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  finish();
                }
              });
              // The app bar animation is skipped on this path, so no end listener will set the
              // flag; it is set here to release the coordinator's touches.
              pullDownDetected = true;
              presenter = new NativeAdPresenter(CardListDoneActivity.this, wrapper,
                  fullAdContainer, backButton);
              presenter.setListener(new NoopEntranceListener(CardListDoneActivity.this));
              presenter.show(true);
              // Returning here skips the app bar and spacing animations and the card-list view
              // events.
              return;
            }
          }

          // The layout params are changed in place by the height listener, so they must be the app
          // bar's own instance.
          ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
          // Shrinks from the current measured height to a fixed dimension; for example, 600 to 200
          // px over 275 ms.
          int startHeight = appBarLayout.getHeight();
          int endHeight = getResources().getDimensionPixelSize(2131165659);
          // #1 Animate AppBarLayout.
          ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
          valueAnimator.setDuration(ENTRANCE_PULL_DOWN_ANIM_DURATION);
          valueAnimator.addUpdateListener(
              new HeightAnimatorUpdateListener(CardListDoneActivity.this, layoutParams,
                  startHeight, endHeight));
          // When the shrink ends, pullDownDetected becomes true.
          valueAnimator.addListener(new EntranceAnimatorEndListener(CardListDoneActivity.this));
          valueAnimator.start();
          // #2 Animate LayoutSpacing.
          int spacingStart = itemDecoration.headSpacing;
          int spacingEnd = itemDecoration.itemSpacing;
          ValueAnimator spacingAnimator = ValueAnimator.ofFloat(1, 0f);
          spacingAnimator.setDuration(
              SPACING_PULL_DOWN_ANIM_DURATION);
          spacingAnimator.addUpdateListener(
              new DecorationAnimatorUpdateListener(CardListDoneActivity.this, spacingStart,
                  spacingEnd));
          spacingAnimator.start();
          Analytics.logEvent("DonePage_Viewed", new String[]{"Entrance", entrance, "Content",
              "CardList", "origin", origin, "IsNetworkConnected",
              String.valueOf(AppUtils.isNetworkConnected())});
          // Records a front chance for the done slot only on the card-list path.
          NativeAdManager.recordFrontChance("Done");
          if (TextUtils.equals(origin, "CardList")) {
            Analytics.logEvent("DonePage_Viewed_FromCardList", new String[]{"Entrance", entrance,
                "Content", "CardList", "origin", origin, "IsNetworkConnected",
                String.valueOf(AppUtils.isNetworkConnected())});
          }
        }
      }
    });
    // A one-shot layout listener: the first layout pass clears the gradient container's padding,
    // removes the listener so it does not run again, then starts the entrance animation.
    entranceView.getEntranceView().getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // This runs after onCreate has assigned the gradientContainer field further down, so
            // the field is set by then.
            gradientContainer.setPadding(0, 0, 0, 0);
            // removeOnGlobalLayoutListener exists from API 16; older releases only have the
            // deprecated name.
            if (Build.VERSION.SDK_INT >= 16) {
              entranceView.getEntranceView().getViewTreeObserver()
                  .removeOnGlobalLayoutListener(this);
            } else {
              //noinspection deprecation
              entranceView.getEntranceView().getViewTreeObserver()
                  .removeGlobalOnLayoutListener(this);
            }
            if (!isFinishing()) {
              entranceView.startEntranceAnimation();
            }
          }
        });

    ((ViewGroup) findViewById(2131362520)).addView(entranceView.getEntranceView());
    // These fields are read only by callbacks that run after onCreate, so assigning them after the
    // listeners are registered is enough.
    appBarLayout = findViewById(R.id.appbar);
    recyclerView = findViewById(R.id.recycler_view);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setHasFixedSize(true);
    View layoutContentExtra = findViewById(R.id.layout_content_extra);
    contentView = layoutContentExtra;
    FrameLayout gradientContainer = findViewById(R.id.gradient_container);
    this.gradientContainer = gradientContainer;

    ItemRemoveAnimator itemAnimator = new ItemRemoveAnimator() {
      @Override
      protected void animateRemove(RecyclerView.ViewHolder holder, int position) {
        // Slide the removed card out to the left.
        ViewCompat.animate(holder.itemView)
            .translationX(-holder.itemView.getRootView().getWidth())
            .setInterpolator(interpolator)
            .setListener(new RemoveListener(holder))
            .start();
      }
    };
    // Add, remove and move durations are fields on the animator, while change uses the setter; all
    // four take 300 ms.
    itemAnimator.addDuration = ADAPTER_ANIM_DURATION;
    itemAnimator.removeDuration = ADAPTER_ANIM_DURATION;
    itemAnimator.moveDuration = ADAPTER_ANIM_DURATION;
    itemAnimator.setChangeDuration(ADAPTER_ANIM_DURATION);
    recyclerView.setItemAnimator(itemAnimator);
    // Cards are loaded once, ordered by the provider for this entrance.
    cardAdapter = new CardListAdapter(this,
        DonePageListProvider.getInstance()
            .loadCardList(entrance)
    );
    itemDecoration = new CardSpacingDecoration(
        getResources().getDimensionPixelSize(2131165665),
        getResources().getDimensionPixelSize(2131165664)
    );
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setAdapter(cardAdapter);
    // Logs one pull-down event: the first downward or zero scroll after pullDownDetected is set
    // logs it and removes the listener, while upward scrolls and scrolls before the flag leave it
    // registered.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolling does not count.
        if (dy < 0) {
          return;
        }
        if (pullDownDetected) {
          // The outer field is named explicitly because the callback parameter shadows it.
          CardListDoneActivity.this.recyclerView.removeOnScrollListener(this);
          Analytics.logEvent("DonePage_PullDown");
        }
      }
    });
    // While the app bar collapses, the entrance labels shrink and fade, and the toolbar gains
    // elevation once fully collapsed.
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (pullDownDetected) {
          int titleHeight = entranceView.getLabelTitleView().getHeight();
          int paddingHeight = titleHeight
              + entranceView.getLabelSubtitleView().getHeight();
          // The offset i is zero or negative, so scale falls from 1 as the bar collapses; for
          // example, with a range of 500 and a dimension of 100, i = -100 gives 1 - 180/400 = 0.55
          // and an alpha of 0.3025, and the scale reaches 0 near i = -222.
          float scale = 1 - Math.abs(i) * 1.8f / (appBarLayout.getTotalScrollRange()
              - BitmapUtils.getDimensionPixelSize(2131165510));
          // Clamping keeps the scale and alpha from going negative for the rest of the collapse.
          if (scale < 0) {
            scale = 0;
          }
          // Alpha uses the square of the scale, so the labels fade faster than they shrink.
          entranceView.getLabelTitleView().setAlpha(scale * scale);
          entranceView.getLabelTitleView().setScaleX(scale);
          entranceView.getLabelTitleView().setScaleY(scale);
          entranceView.getLabelSubtitleView().setAlpha(scale * scale);
          entranceView.getLabelSubtitleView().setScaleX(scale);
          entranceView.getLabelSubtitleView().setScaleY(scale);
          // At scale 0 the subtitle moves up by half of the combined label heights plus a
          // dimension; the halving is integer division before the float multiply.
          entranceView.getLabelSubtitleView().setTranslationY((1 - scale) * (
              -(paddingHeight + getResources().getDimensionPixelSize(2131165667))
                  / 2));
          if (Build.VERSION.SDK_INT >= 21) {
            // Elevation is 4 dp only when the offset reaches the full scroll range, and 0
            // otherwise.
            if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
              toolbar.setElevation(BitmapUtils.dpToPx(4));
            } else {
              toolbar.setElevation(0);
            }
          }
        }
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true so the menu is shown, though nothing is added here.
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the session listeners so none outlive this page.
    CardSessionManager.getInstance().listeners.clear();
    CardListAdapter adapter = this.cardAdapter;
    // Each card is recycled before the list is cleared; cardAdapter is always set in onCreate.
    for (CardItem<? extends RecyclerView.ViewHolder> item : adapter.items) {
      item.recycle();
    }
    adapter.items.clear();
    // The placement singleton, the entrance view and both ad objects are released; the nulling
    // keeps later calls from touching released ads.
    DonePageInterstitialPlacement.Instance.getInstance().release();
    if (entranceView != null) {
      entranceView.stop();
    }
    if (interstitialAd != null) {
      interstitialAd.release2();
      interstitialAd = null;
    }
    if (presenter != null) {
      presenter.release();
      presenter = null;
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret = true;
    switch (item.getItemId()) {
      // One handled item creates the one-tap boost shortcut, and home logs the click and closes
      // the page; other items go to the superclass.
      case R.id.one_tap_boost:
        OneTapBoostShortcuts.createOneTapBoostShortcut(false);
        break;
      case android.R.id.home:
        Analytics.logEvent("DonePage_BackBtn_Clicked");
        finish();
        break;
      default:
        ret = super.onOptionsItemSelected(item);
        break;
    }
    return ret;
  }

  @Override
  protected final void applyToolbarColor() {
    // From API 19 the status bar is made transparent, and the root container's top padding grows
    // by the status bar height so content starts below it.
    if (Build.VERSION.SDK_INT >= 19) {
      StatusBarHelper.setTransparent(this);
      StatusBarHelper.setTransparent(this);
      FrameLayout rootContainer = findViewById(R.id.root_container);
      int paddingLeft = rootContainer.getPaddingLeft();
      int paddingTop = rootContainer.getPaddingTop();
      paddingTop += StatusBarHelper.getStatusBarHeight(this);
      rootContainer
          .setPadding(paddingLeft, paddingTop, rootContainer.getPaddingRight(),
              rootContainer.getPaddingBottom());
    }
  }

  @Override
  protected final String getContent() {
    return "CardList";
  }

  @Override
  protected void onPause() {
    super.onPause();
    CardSessionManager.getInstance().notifyListeners();
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    // Two seconds after each resume, the alert holder may show content unless the activity is
    // closing.
    handler2.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          DonePageAlertHolder alertHolder = DonePageAlertHolder.Instance.getInstance();
          DonePageState.getInstance();
          alertHolder.tryToShowContent2();
        }
      }
    }, 2000);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (entranceView != null) {
      // Lets the entrance view run an action it deferred while the page was not resumed.
      entranceView.runPendingAction();
    }

    // After 300 ms, cards whose isValid has become false are removed with a remove animation each.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Drop cards that are no longer valid.
        CardListAdapter adapter = cardAdapter;
        for (int i = 0; i < adapter.items.size(); i++) {
          CardItem<? extends RecyclerView.ViewHolder> item = adapter.items.get(i);
          if (!item.isValid()) {
            adapter.items.remove(i);
            adapter.notifyItemRemoved(i);
            new StringBuilder("checkeToRemoveInvalidCard(), itemName = ").append(item.getName());
            // Stepping the index back rechecks the element that shifted into this slot; for
            // example, with items [A invalid, B invalid, C], removing A at 0 moves B to 0, and i
            // returns to 0 to test it.
            i--;
          }
        }
      }
    }, 300);
    CardSessionManager.getInstance().notifyListeners();
  }

  @Override
  protected void onStart() {
    super.onStart();
    started = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    started = false;
  }
}
