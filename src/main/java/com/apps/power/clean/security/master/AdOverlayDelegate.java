package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

@KeepAnnotation
public final class AdOverlayDelegate extends OverlayDelegateBase {
    private AdOverlayInfoParcel overlayInfo;
    private Activity activity;
    private boolean hasResumed = false;
    private boolean overlayClosed = false;

    public AdOverlayDelegate(Activity mActivity, AdOverlayInfoParcel parcel) {
        this.overlayInfo = parcel;
        this.activity = mActivity;
    }

    @Override
    public final void onAttachedToWindow() {
    }

    @Override
    public final void onCreate(Bundle savedState) {

        // An absent bundle means first creation; a saved true means this overlay already resumed
        // before being recreated.
        boolean hasOn = (savedState == null) ? false : savedState.getBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", false);
        if (overlayInfo == null) {
            activity.finish();
        } else if (hasOn) {
            // Already resumed once before being recreated; the overlay is not shown again.
            activity.finish();
        } else {
            // Click and open callbacks fire only on first creation, so recreating the activity
            // does not report them twice.
            if (savedState == null) {
                if (overlayInfo.b != null) {
                    this.overlayInfo.b.onAdClicked();
                }
                // A missing extra counts as true, so the open callback fires unless the intent
                // turns it off.
                if ((this.activity.getIntent() != null) && (this.activity.getIntent().getBooleanExtra("shouldCallOnOverlayOpened", true))) {
                    if (this.overlayInfo.c != null) {
                        this.overlayInfo.c.zzcc();
                    }
                }
            }
            AdInitializer.initialize();
            // The activity stays open only when the launch reports success; otherwise it finishes
            // below.
            if (IntentLauncher.launch(this.activity, this.overlayInfo.a_3, this.overlayInfo.i)) {
                return;
            }
            this.activity.finish();
        }
    }

    @Override
    public final void onOverlayEvent(AdRequestParcelable request) {
    }

    @Override
    public final void onResume() {
        // A second resume means the user came back to the overlay, so it closes instead of
        // resuming again.
        if (this.hasResumed) {
            this.activity.finish();
        } else {
            this.hasResumed = true;
            if (this.overlayInfo.c != null) {
                this.overlayInfo.c.onResume();
            }
        }
    }

    @Override
    public final void onRestart() {
    }

    @Override
    public final void onUserLeaveHint() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
        if (this.overlayInfo.c != null) {
            this.overlayInfo.c.onPause();
        }
        // The close is reported only while finishing. Pause, stop and destroy can all reach it;
        // closeOverlay reports it once.
        if (this.activity.isFinishing()) {
            closeOverlay();
        }
    }

    @Override
    public final void onStop() {
        if (this.activity.isFinishing()) {
            closeOverlay();
        }
    }

    @Override
    public final void onDestroy() {
        if (activity.isFinishing()) {
            closeOverlay();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated instance sees the earlier resume and finishes in onCreate.
        outState.putBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", this.hasResumed);
    }

    @Override
    public final boolean onBackPressed() {
        // Returning false leaves the back press unconsumed, so default handling applies.
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent requestData) {
    }

    // Notifies the overlay listener of the close only once.
    private final synchronized void closeOverlay() {
        if (!this.overlayClosed) {
            if (this.overlayInfo != null && this.overlayInfo.c != null) {
                this.overlayInfo.c.zzcb();
            }
            this.overlayClosed = true;
        }
    }
}
