/*
 * Shows a full-screen, transparent hint page that plays one of three animated views with a
 * description passed in by intent. Missing or invalid extras close the page before any layout is
 * set. The tip type and a remote-config topic choose the view. Tapping the view or finishing its
 * animation closes the page. Stopping the page also closes it, and onDestroy stops the chosen
 * view's animation.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class PermissionHintActivity extends BaseActivity {
    private CleanAnimationView hintView;
    private AnimatedPromoLayout bannerView;
    private GuideAnimationView cardView;
    /**
     * Posts nothing in the shown code; onDestroy still clears it, so any callback posted on it
     * cannot outlive the page.
     */
    private Handler handler = new Handler();

    @Override
    final protected int getActivityTheme() {
        return R.style.TransparentTheme;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the page vanish with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish() again after super so the zero-animation override above also applies to
        // back presses.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }

        final String description = getIntent().getStringExtra(
                "EXTRA_PERMISSION_HINT_DESCRIPTION");
        final int tipType = getIntent().getIntExtra(
                "EXTRA_PERMISSION_HINT_TIP_TYPE", -1);

        // Both extras are required; a missing tip type reads as -1 and closes the page at once.
        if (description == null || tipType == -1) {
            finish();
            return;
        }

        setContentView(R.layout.activity_permission_hint);
        StatusBarHelper.setTransparent(this);
        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tip type 1001 always gets the CleanAnimationView, which closes itself when its animation
        // ends instead of on tap.
        if (1001 == tipType) {
            hintView = new CleanAnimationView(this);
            hintView.setOnFinishedListener(new CleanAnimationView.OnFinishedListener() {
                @Override
                public final void onFinished() {
                    finish();
                }
            });
            hintView.setDescription(description);
            root.addView(hintView, layoutParams);
        } else if ("newbanner".equals(AutopilotTopics.getString("AUTHORIZED_GUIDE_UI_TEST_TOPIC_ID", "authorized_notification_test", "newbanner"))) {
            bannerView = new AnimatedPromoLayout(this);
            bannerView.setDescription(description);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finish();
                }
            });
            root.addView(bannerView, layoutParams);
        } else {
            cardView = new GuideAnimationView(this);
            cardView.setDescription(description);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finish();
                }
            });
            root.addView(cardView, layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // onCreate builds exactly one of the three views, so at most one branch does any work;
        // each sets its view's stop flag and halts its animation before dropping the reference.
        if (this.bannerView != null) {
            try {
                AnimatedPromoLayout bannerView = this.bannerView;
                bannerView.cancelled = true;
                if (bannerView.scanAnimation != null) {
                    bannerView.scanAnimation.stop();
                }
                this.bannerView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.cardView != null) {
            try {
                GuideAnimationView cardView = this.cardView;
                cardView.dismissed = true;
                if (cardView.spinnerFrames != null) {
                    cardView.spinnerFrames.stop();
                }
                this.cardView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.hintView != null) {
            try {
                CleanAnimationView hintView = this.hintView;
                hintView.destroyed = true;
                if (hintView.backgroundAnimation != null) {
                    hintView.backgroundAnimation.stop();
                }
                this.hintView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the hint never comes back when the user returns; a new intent is
        // needed to show it again.
        finish();
    }

}
