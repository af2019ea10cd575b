/*
 * Completion page that offers to switch on the message reminder. onCreate builds a gradient
 * background, an entrance animation view and a done card, then chains them. The entrance animation
 * starts on the entrance view's first layout. onEntranceReady shows the entrance, and
 * onEntranceShown adds the done card and logs the page view. The card's own first layout starts
 * its button flash, and its action button turns the message reminder on and closes the page.
 * onResume lets the entrance view run a pending action, and onDestroy stops both animations.
 */
package com.apps.power.clean.security.master;

import com.apps.power.super_.clean.security.master.EntranceView;
import com.apps.power.super_.clean.security.master.LinearEntranceView;
import com.apps.power.super_.clean.security.master.EntranceListener;
import com.apps.power.super_.clean.security.master.DoneCard;
import com.apps.power.super_.clean.security.master.DoneCardView;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bridazo.test.view.CustomGradientView;

public class FullMessageAssistantActivity extends StatusBarActivity {

    private DoneCard doneCard;
    private EntranceView entranceView;

    @Override
    protected final String getContent() {
        return "FullMessageAssistant";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492984);
        Toolbar toolbar = (Toolbar) findViewById(2131363824);
        toolbar.setTitle(this.toolbarTitle);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(2131361998);
        // Width and height of -1 are MATCH_PARENT, so the gradient fills the whole frame.
        frameLayout.addView(new CustomGradientView(this), -1, -1);
        this.entranceView = new LinearEntranceView(this);
        this.doneCard = new DoneCardView(this);
        this.doneCard.getPrimaryView().setImageResource(2131231255);
        this.doneCard.getIconView().setImageResource(2131231254);
        this.doneCard.setContentTitle(getString(2131821498));
        this.doneCard.setContentBody(getString(2131821497));
        this.doneCard.setContentAction(getString(2131821379));
        this.doneCard.setActiveClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The reminder is turned on before the page finishes, and the click is then logged
                // through logFullPageClick.
                AutoBoosterUtils.setMessageReminder(FullMessageAssistantActivity.this, true);
                FullMessageAssistantActivity.this.finish();
                FullMessageAssistantActivity.this.logFullPageClick();
            }
        });
        // This is a one-shot listener that removes itself on the first layout, so the flash starts
        // only once. Below API 16 only the older removeGlobalOnLayoutListener exists, which is why
        // the version is checked.
        this.doneCard.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    FullMessageAssistantActivity.this.doneCard.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    FullMessageAssistantActivity.this.doneCard.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // No flash is started if the page is already closing.
                if (!FullMessageAssistantActivity.this.isFinishing()) {
                    FullMessageAssistantActivity.this.doneCard.startButtonFlash();
                }
            }
        });
        this.entranceView.setLabelTitle("");
        this.entranceView.setLabelSubtitle("");
        // Both callbacks check isFinishing, so nothing is shown, added or logged for a page that
        // is closing.
        this.entranceView.setEntranceListener(new EntranceListener() {
            @Override
            public final void onEntranceReady() {
                if (!FullMessageAssistantActivity.this.isFinishing()) {
                    FullMessageAssistantActivity.this.entranceView.showEntrance();
                }
            }

            @Override
            public final void onEntranceShown() {
                if (!FullMessageAssistantActivity.this.isFinishing()) {
                    ((ViewGroup) FullMessageAssistantActivity.this.findViewById(2131362261)).addView(FullMessageAssistantActivity.this.doneCard.getContentView());
                    EventTracker.logEvent("DonePage_Viewed", "Entrance", FullMessageAssistantActivity.this.entrance, "Content", "FullMessageAssistant", "origin", FullMessageAssistantActivity.this.origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()));
                    NativeAdManager.recordFrontChance("Done");
                    // The extra event fires only when the origin is exactly "CardList";
                    // TextUtils.equals also accepts a null origin without throwing.
                    if (TextUtils.equals(FullMessageAssistantActivity.this.origin, "CardList")) {
                        EventTracker.logEvent("DonePage_Viewed_FromCardList", "Entrance", FullMessageAssistantActivity.this.entrance, "Content", "FullMessageAssistant", "origin", FullMessageAssistantActivity.this.origin, "IsNetworkConnected", String.valueOf(AppUtils.isNetworkConnected()));
                    }
                    AutopilotEventLogger.logAppEvent("donepage_viewed");
                }
            }
        });
        // The entrance animation starts once the entrance view has been laid out, and, as with the
        // card, the listener removes itself so this happens only once.
        this.entranceView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    FullMessageAssistantActivity.this.entranceView.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    FullMessageAssistantActivity.this.entranceView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!FullMessageAssistantActivity.this.isFinishing()) {
                    FullMessageAssistantActivity.this.entranceView.startEntranceAnimation();
                }
            }
        });
        ((ViewGroup) findViewById(2131362520)).addView(this.entranceView.getEntranceView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover an onDestroy that follows an onCreate which ended before these fields
        // were set.
        if (this.entranceView != null) {
            this.entranceView.stop();
        }
        if (this.doneCard != null) {
            this.doneCard.stopButtonFlash();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.entranceView != null) {
            // Runs on every return to the foreground, so any action the entrance view is holding
            // runs once the page is visible again.
            this.entranceView.runPendingAction();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow logs a back event and closes the page; all other items go to
            // the base class.
            case android.R.id.home:
                EventTracker.logEvent("DonePage_BackBtn_Clicked");
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected final void applyToolbarColor() {
        // From API 19 the status bar is made transparent, and the layout's top padding grows by
        // the status bar height. This keeps the content from sitting under the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setStatusBarColor(this, 0);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(2131362971);
            relativeLayout.setPadding(relativeLayout.getPaddingLeft(), relativeLayout.getPaddingTop() + StatusBarHelper.getStatusBarHeight((Context) this), relativeLayout.getPaddingRight(), relativeLayout.getPaddingBottom());
        }
    }
}
