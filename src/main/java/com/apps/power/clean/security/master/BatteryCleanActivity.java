/*
 * Plays the battery-saver cleaning screen. It takes package names from the launching intent, hands
 * them to MemoryCleanManager for cleaning, and animates them one at a time until the list is
 * empty, then opens BatteryDoneActivity with the count of items shown. onResume grows and spins
 * two rings and, once cleaning reports it has started, calls showNextItem, which calls itself
 * again after each item's fold animation ends. The list, cleanedCount, paused and pauseCount are
 * shared by the lifecycle methods and these animation callbacks: onPause raises pauseCount and
 * clears the handler so stale steps stop, and the next onResume starts again with whatever
 * packages remain.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public class BatteryCleanActivity extends ToolbarActivity {
    ViewGroup contentContainer;
    private ImageView outerRing;
    private ImageView innerRing;
    ImageView itemIcon;
    private ViewGroup headerContainer;
    private TextView headerText;
    private TextView scannedCountText;
    TextView cleanedCountText;
    RelativeLayout currentItemLayout;
    ImageView currentAppIcon;
    TextView currentAppName;
    private ImageView bottomImage;
    /**
     * Created only when the ring scale-up ends, so both rotations stay null until then, which is
     * why every cancel site checks for null first.
     */
    ObjectAnimator outerRotation;
    ObjectAnimator innerRotation;
    /**
     * Packages still to show; index 0 is the item on screen, and it is removed only when its fold
     * animation ends.
     */
    List<String> scannedPackages;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; it holds
     * the delayed shrink and fold steps that onPause clears.
     */
    Handler handler = new Handler();
    /**
     * Counts items folded while the activity was in the foreground; shown in cleanedCountText and
     * sent to the done page.
     */
    int cleanedCount = 0;
    /**
     * Starts true so nothing advances before the first onResume; callbacks read it before moving
     * to the next item or to the done page.
     */
    boolean paused = true;
    /**
     * Raised by every onPause; showNextItem takes a copy so a fade-in that ends after a pause can
     * tell it belongs to an earlier run.
     */
    int pauseCount = 0;

    /**
     * Advances the queue by one step. The activity is passed in, and the anonymous listeners reach
     * its state through that reference. Per item: a 300 ms fade-in, then 270 ms later a 360 ms
     * icon shrink and 280 ms later a 360 ms slide-and-fold, so one item takes about 940 ms before
     * this method runs again.
     */
    static void showNextItem (final BatteryCleanActivity activity) {
        if (activity.scannedPackages.isEmpty()) {
            // If there's no more item to show, show fading out animation and then start done page.
            if (activity.outerRotation != null && activity.outerRotation.isRunning()) {
                activity.outerRotation.cancel();
            }
            if (activity.innerRotation != null && activity.innerRotation.isRunning()) {
                activity.innerRotation.cancel();
            }

            // The container is drawn on a software layer for the 600 ms fade and is switched to a
            // hardware layer when the fade ends, whether or not the activity is paused.
            activity.contentContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(activity.contentContainer, "alpha", 1.0f, 0.0f);
            fadeAnimator.setDuration(600);
            fadeAnimator.start();
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    activity.contentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // Launching is skipped while paused, so the done page opens only from a fade
                    // that ends in the foreground.
                    if (!activity.paused) {
                        EventTracker.logEvent("Battery_CleanPage_Disappear");
                        Intent intent = new Intent(activity, BatteryDoneActivity.class);
                        // The folded-item count travels as INTENT_EXTRA_APP_SIZE and becomes
                        // cleanedSize on the done page; overridePendingTransition(0,0) drops the
                        // window animation so the fade is the only transition.
                        intent.putExtra("INTENT_EXTRA_APP_SIZE", activity.cleanedCount);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(0,0);
                        activity.finish();
                    }
                }
            });
        } else {
            // Fade in current item.
            AppInfoLookup.AppInfoSource appInfoSource = null;
            // Name and icon both come from the head of the list, which stays in place until its
            // fold ends.
            activity.currentAppName.setText(appInfoSource.getInstance().getAppName(activity.scannedPackages.get(0)));
            ImageLoader.with(activity).load(activity.scannedPackages.get(0)).into(activity.currentAppIcon);
            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(activity.currentItemLayout, "alpha", 0.0f, 1.0f);
            fadeInAnimator.setDuration(300);
            // Copy of the counter taken when this fade-in is set up, compared when the fade ends.
            final int pauseCount = activity.pauseCount;
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // A pause after this fade began has raised pauseCount, so the chain stops here
                    // without scheduling the shrink or fold; the fresh run started by onResume
                    // carries on instead.
                    if (pauseCount != activity.pauseCount) {
                        return;
                    }
                    // Scale down and fade out icon.
                    activity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(1.0f, 0.4f);
                            scaleUpAnimator.setDuration(360);
                            scaleUpAnimator.setInterpolator(new EaseInterpolator());
                            scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(final ValueAnimator animation) {
                                    float newValue = (Float) animation.getAnimatedValue();
                                    activity.itemIcon.setScaleX(newValue);
                                    activity.itemIcon.setScaleY(newValue);
                                    activity.itemIcon.setAlpha(newValue);
                                    // Maps the scale range 1.0 to 0.4 onto alpha 1 to 0 as 1 - (1
                                    // - v) / 0.6: v 0.7 gives 1 - 0.3/0.6 = 0.5, and v 0.4 gives
                                    // 0.
                                    activity.itemIcon.setAlpha(1.0f - (1.0f - newValue) / 0.6f);
                                }
                            });
                            scaleUpAnimator.start();
                        }
                    }, 270);

                    // Slide up and then fold current item.
                    activity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Distance from the item's top to the vertical centre of the content
                            // container, as returned by getY; for example item y 600, container y
                            // 100 and height 800 give 600 - (100 + 400) = 100 px.
                            float transY = activity.currentItemLayout.getY() - (activity.contentContainer.getY() + activity.contentContainer.getHeight()/2);
                            final float finalTransY = transY;
                            // Animating from 0 to that distance and negating it moves the item up
                            // to the centre while alpha falls to 0 and scale to 0.7; halfway, at
                            // 50 of 100 px, alpha is 0.5 and scale 0.85.
                            ValueAnimator slideAnimator = ValueAnimator.ofFloat(0f, finalTransY);
                            slideAnimator.setDuration(360);
                            slideAnimator.setInterpolator(new EaseInterpolator());
                            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(final ValueAnimator animation) {
                                    float newValue = (Float) animation.getAnimatedValue();
                                    activity.currentItemLayout.setTranslationY(-newValue);
                                    activity.currentItemLayout.setAlpha(1.0f - newValue / finalTransY);
                                    activity.currentItemLayout.setScaleX(1.0f - newValue / finalTransY * 0.3f);
                                    activity.currentItemLayout.setScaleY(1.0f - newValue / finalTransY * 0.3f);
                                }
                            });

                            slideAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(final Animator animation) {
                                    // Translation and scale are reset for the next item, while
                                    // alpha stays at its end value of 0 until the next fade-in
                                    // starts it from 0 again.
                                    activity.currentItemLayout.setTranslationY(0);
                                    activity.currentItemLayout.setScaleX(1.0f);
                                    activity.currentItemLayout.setScaleY(1.0f);
                                    // The head is removed even when paused, so an item whose fold
                                    // has ended is not shown again after a resume; in that case it
                                    // is also left out of cleanedCount.
                                    if (activity.scannedPackages.size() > 0) {
                                        activity.scannedPackages.remove(0);
                                    }
                                    // Show next item.
                                    if (!activity.paused) {
                                        // Only a fold that ends in the foreground adds to the
                                        // count and recurses; after a pause the chain stops here
                                        // and onResume restarts it.
                                        activity.cleanedCount++;
                                        activity.cleanedCountText.setText(String.valueOf(activity.cleanedCount));
                                        showNextItem(activity);
                                    }
                                }
                            });
                            slideAnimator.start();
                        }
                    }, 280);
                }
            });
            fadeInAnimator.start();
        }
    }

    @Override
    protected final void applyToolbarColor() {
        // From API 19 the status bar is made transparent and the shadow view is padded by the
        // status bar height so its content starts below the bar; older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);

            View actionBar = findViewById(R.id.actionbar_shadow);
            actionBar.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public final int getThemeResId() {
        ColorHelper.getInstance();
        return R.style.BatterySaverTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list comes from EXTRA_KEY_SCANNED_LIST and is shortened in place as items fold.
        scannedPackages = getIntent().getStringArrayListExtra("EXTRA_KEY_SCANNED_LIST");
        setContentView(R.layout.activity_battery_saver);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.activity_title_title_battery));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white_87));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentContainer = (ViewGroup)findViewById(R.id.content_container);
        outerRing = (ImageView)findViewById(R.id.outer_ring);
        innerRing = (ImageView)findViewById(R.id.inner_ring);
        itemIcon = (ImageView)findViewById(R.id.icon_item);
        headerContainer = (ViewGroup)findViewById(R.id.container_header);
        headerText = (TextView)findViewById(R.id.text_cleaned_title);
        scannedCountText = (TextView)findViewById(R.id.text_header_count);
        cleanedCountText = (TextView)findViewById(R.id.text_cleaned_count);
        currentItemLayout = (RelativeLayout)findViewById(R.id.layout_current_item_container);
        currentAppIcon = (ImageView)findViewById(com.facebook.R.id.icon);
        currentAppName = (TextView)findViewById(R.id.app_name);
        bottomImage = (ImageView)findViewById(R.id.image_bottom);
        // Requested once at creation, before any of the cleaning animation runs.
        DonePageLauncher.preloadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // The toolbar's up arrow just finishes this screen and consumes the event; other items go
        // to the superclass.
        if (paramMenuItem.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together these stop the run: paused blocks the next-item and done-page steps, pauseCount
        // invalidates fade-ins already under way, the rotations are cancelled, and removing every
        // handler callback drops a pending shrink or fold. Animators already running are left to
        // finish, and their end listeners check these flags.
        paused = true;
        pauseCount++;
        if (outerRotation != null && outerRotation.isRunning()) {
            outerRotation.cancel();
        }
        if (innerRotation != null && innerRotation.isRunning()) {
            innerRotation.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanned total reflects the items still left in the list. cleanedCount keeps its
        // total, which the done page reads, so the shown count goes on from it.
        scannedCountText.setText(String.valueOf(scannedPackages.size()));
        cleanedCountText.setText(String.valueOf(cleanedCount));
        // Cleared before the post so the queued animations and their callbacks see the activity as
        // active.
        paused = false;

        // Deferred through post onto the UI queue, so the animations start after this lifecycle
        // call returns; every resume replays the whole intro and starts a new clean.
        outerRing.post(new Runnable() {
            @Override
            public void run() {
                // Fade in header and scale up.
                ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
                fadeInAnimator.setDuration(360);
                fadeInAnimator.setInterpolator(new EaseInterpolator());
                fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        float newValue = (Float) animation.getAnimatedValue();
                        // Header alpha maps 0.3 to 1.0 onto 0 to 1, so v 0.65 gives 0.35 / 0.7 =
                        // 0.5; the title text tops out at 0.87 alpha.
                        headerContainer.setAlpha((newValue - 0.3f) / 0.7f);
                        headerText.setAlpha(newValue * 0.87f);
                        headerContainer.setScaleX(newValue);
                        headerContainer.setScaleY(newValue);
                        headerText.setScaleX(newValue);
                        headerText.setScaleY(newValue);
                    }
                });
                fadeInAnimator.start();

                // Fade in outer ring and inner ring while scaling them up to full size, and then start rotating them.
                ValueAnimator scaleUpAnimator = ValueAnimator.ofFloat(0.6f, 1.0f);
                scaleUpAnimator.setDuration(320);
                scaleUpAnimator.setInterpolator(new EaseInterpolator());
                scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        float newValue = (Float) animation.getAnimatedValue();
                        // Over 320 ms the rings grow from 0.6 to full size and end at 0.6 and 0.3
                        // alpha.
                        outerRing.setAlpha(newValue * 0.6f);
                        innerRing.setAlpha(newValue * 0.3f);
                        outerRing.setScaleX(newValue);
                        outerRing.setScaleY(newValue);
                        innerRing.setScaleX(newValue);
                        innerRing.setScaleY(newValue);
                    }
                });
                scaleUpAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Start rotation.
                        outerRotation = ObjectAnimator.ofFloat(outerRing, "Rotation", 0, -360);
                        // The outer ring turns counter-clockwise once every 8 s and the inner ring
                        // clockwise once a second, repeating until onPause or the empty-list
                        // branch cancels them.
                        outerRotation.setRepeatMode(ValueAnimator.RESTART);
                        outerRotation.setRepeatCount(ValueAnimator.INFINITE);
                        outerRotation.setDuration(8000).setInterpolator(new LinearInterpolator());
                        outerRotation.start();

                        innerRotation = ObjectAnimator.ofFloat(innerRing, "Rotation", 0, 360);
                        innerRotation.setRepeatMode(ValueAnimator.RESTART);
                        innerRotation.setRepeatCount(ValueAnimator.INFINITE);
                        innerRotation.setDuration(1000).setInterpolator(new LinearInterpolator());
                        innerRotation.start();

                        // Start cleaning, and start showing items once cleaning has started.
                        List<HSAppMemory> toBeCleanedAppList = new ArrayList<>();
                        // Builds the request from the packages still in the list, so a run resumed
                        // after a pause cleans only what is left, including the item that was on
                        // screen.
                        for (String pkgName : scannedPackages) {
                            toBeCleanedAppList.add(new HSAppMemory(pkgName));
                        }

                        // Item display begins in onStarted; from then on the item animation is
                        // paced by its own timings rather than by onProgressUpdated.
                        MemoryCleanManager.Holder.getInstance().clean(toBeCleanedAppList, new MemoryCleanManager.CleanListener() {
                            @Override
                            public void onStarted() {
                                showNextItem(BatteryCleanActivity.this);
                            }

                            @Override
                            public void onProgressUpdated(int processedCount, int totalCount, HSAppMemory cleanedAppInfo) {

                            }

                            @Override
                            public void onSucceeded(List<HSAppMemory> cleanedAppList, long totalCleanedSize) {
                                // On success the session is marked as a real and valid clean, its
                                // time is stored and the clean count is raised by one; the done
                                // broadcast is then limited to this app's own package through
                                // setPackage.
                                CleanSessionPrefs.getInstance().setRealCleanInCurrentSession(true);
                                CleanSessionPrefs.getInstance().setCleanValidInCurrentSession(true);
                                CleanSessionPrefs.getInstance().setRealCleanTime(System.currentTimeMillis());
                                CleanSessionPrefs.getInstance().setCleanCount(CleanSessionPrefs.getInstance().getCleanCount() + 1);
                                Intent finishIntent = new Intent("notification_toggle.ACTION_BATTERY_SAVE_DONE");
                                finishIntent.setPackage(getPackageName());
                                sendBroadcast(finishIntent);
                            }

                            @Override
                            public void onFailed(int errorCode, String errorReason) {

                            }
                        }, null);
                    }

                    @Override
                    public void onAnimationStart(final Animator animation) {

                    }
                });
                scaleUpAnimator.start();
            }
        });
    }
}
