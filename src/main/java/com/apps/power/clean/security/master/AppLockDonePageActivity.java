/*
 * Full result page promoting app lock, built from an animated entrance view and a content card
 * with the pitch and a flashing action button. The content card is attached only after the
 * entrance reports it has been shown, so the page view events hang on that callback. The action
 * button opens AppLockGuideActivity, finishes this page and logs the click. onResume lets the
 * entrance run its pending action, onDestroy stops both animations, and the toolbar handler logs
 * the back click and finishes.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.EntranceView;
import com.apps.power.super_.clean.security.master.LinearEntranceView;
import com.apps.power.super_.clean.security.master.EntranceListener;
import com.apps.power.super_.clean.security.master.DoneCard;
import com.apps.power.super_.clean.security.master.DoneCardView;
import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridazo.test.view.CustomGradientView;

public class AppLockDonePageActivity extends StatusBarActivity {
    /**
     * Animated header view; its listener decides when contentCard is attached.
     */
    private EntranceView entranceCard;
    /**
     * Promo card whose content view goes into container c5 only after the entrance is shown.
     */
    private DoneCard contentCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nc);
        Toolbar view = (Toolbar) findViewById(R.id.a1_);
        view.setTitle(this.toolbarTitle);
        setSupportActionBar(view);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((FrameLayout) findViewById(R.id.c4)).addView(new CustomGradientView(this), -1, -1);
        this.entranceCard = new LinearEntranceView(this);
        this.contentCard = new DoneCardView(this);
        this.contentCard.getIconView().setImageResource(R.drawable.m7);
        this.contentCard.getPrimaryView().setImageResource(R.drawable.m_);
        // Converts 10 dp to pixels by hand; at density 3.0 this gives 30 px of padding on each
        // side of the icon.
        int dpToPx = (int) (getResources().getDisplayMetrics().density * 10.0f);
        this.contentCard.getIconView().setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        this.contentCard.getPrimaryView().setBackgroundResource(2131231530);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ku);
        this.contentCard.addContentView(imageView);
        this.contentCard.setContentTitle(getString(R.string.a4n));
        this.contentCard.setContentBody(getString(R.string.a4m));
        this.contentCard.setContentAction(getString(R.string.a25));
        // The guide is started before this page finishes, then the click count is increased and
        // two click events plus the full-page click are logged.
        this.contentCard.setActiveClickListener(new View.OnClickListener() {



            @Override
            public final void onClick(View view) {
                EventTracker.logEvent("applock_promote_btn_clicked", new String[]{"Placement_Content", "DonePage_AppLock"});
                Intent intent = new Intent(AppLockDonePageActivity.this, AppLockGuideActivity.class);
                // The entrance extra tells the guide the user came from this full page.
                intent.addFlags(872415232).putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_DONE_FULL_PAGE");
                AppLockDonePageActivity.this.startActivity(intent);
                AppLockDonePageActivity.this.finish();
                AppLockHelper.incrementClickCount();
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", "DonePage_AppLock"});
                AppLockDonePageActivity.this.logFullPageClick();
            }
        });
        // One-shot listener: it removes itself on the first layout, using the pre-API-16 method
        // name on older devices, so the flash starts once rather than on every layout pass.
        this.contentCard.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {



            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    AppLockDonePageActivity.this.contentCard.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    AppLockDonePageActivity.this.contentCard.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // No flash is started once the page is finishing.
                if (!AppLockDonePageActivity.this.isFinishing()) {
                    AppLockDonePageActivity.this.contentCard.startButtonFlash();
                }
            }
        });
        this.entranceCard.setLabelTitle("");
        this.entranceCard.setLabelSubtitle("");
        // onEntranceReady comes first and shows the entrance; onEntranceShown then attaches the
        // content card and logs the page view.
        this.entranceCard.setEntranceListener(new EntranceListener() {

            @Override
            public final void onEntranceShown() {
                if (!AppLockDonePageActivity.this.isFinishing()) {
                    // If adding the card throws, the stack trace is printed and none of the view
                    // events below are logged.
                    try {
                        ((ViewGroup) AppLockDonePageActivity.this.findViewById(R.id.c5)).addView(AppLockDonePageActivity.this.contentCard.getContentView());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    EventTracker.logEvent("DonePage_Viewed", new String[]{"Entrance", AppLockDonePageActivity.this.entrance, "Content", "FullAppLock", "origin", AppLockDonePageActivity.this.origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected())});
                    NativeAdManager.recordFrontChance("Done");
                    // The second view event is logged only when origin equals "CardList".
                    if (TextUtils.equals(AppLockDonePageActivity.this.origin, "CardList")) {
                        EventTracker.logEvent("DonePage_Viewed_FromCardList", new String[]{"Entrance", AppLockDonePageActivity.this.entrance, "Content", "FullAppLock", "origin", AppLockDonePageActivity.this.origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected())});
                    }
                    AutopilotEventLogger.logAppEvent("donepage_viewed");
                }
            }

            @Override
            public final void onEntranceReady() {
                if (!AppLockDonePageActivity.this.isFinishing()) {
                    AppLockDonePageActivity.this.entranceCard.showEntrance();
                }
            }
        });
        // Same one-shot pattern, here starting the entrance animation after the entrance view's
        // first layout.
        this.entranceCard.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {



            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    AppLockDonePageActivity.this.entranceCard.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    AppLockDonePageActivity.this.entranceCard.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!AppLockDonePageActivity.this.isFinishing()) {
                    AppLockDonePageActivity.this.entranceCard.startEntranceAnimation();
                }
            }
        });
        ((ViewGroup) findViewById(R.id.a4h)).addView(this.entranceCard.getEntranceView());
    }

    @Override
    protected final void applyToolbarColor() {
        // From API 19 the status bar is made transparent, so the top layout is padded by the
        // status bar height to keep its content below it.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setStatusBarTint(this);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.m_);
            relativeLayout.setPadding(relativeLayout.getPaddingLeft(), relativeLayout.getPaddingTop() + StatusBarHelper.getStatusBarHeight((Context) this), relativeLayout.getPaddingRight(), relativeLayout.getPaddingBottom());
        }
    }

    @Override
    protected final String getContent() {
        return "FullAppLock";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this item id is handled here, logging the back event and finishing; other items go
        // to the superclass.
        if (item.getItemId() == 16908332) {
            EventTracker.logEvent("DonePage_BackBtn_Clicked");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.entranceCard != null) {
            // Runs the entrance's pending action each time the page resumes.
            this.entranceCard.runPendingAction();
        }
        // Logged on every resume, so returning to the page counts as another view.
        EventTracker.logEvent("applock_promote_viewed", new String[]{"Placement_Content", "DonePage_AppLock"});
    }

    @Override
    protected void onDestroy() {
        // Stops the entrance and the button flash so neither keeps running after destruction.
        super.onDestroy();
        if (this.entranceCard != null) {
            this.entranceCard.stop();
        }
        if (this.contentCard != null) {
            this.contentCard.stopButtonFlash();
        }
    }
}
