/*
 * Runs the security scan screen, while the scanning work lives in a SecurityScanPage presenter
 * that the activity steers through its lifecycle. onStart starts the scan view's endless rotation,
 * spin and scan once, restarts the sweep each time and marks the page active. onStop stops the
 * page while it is active. onDestroy detaches it from the shared scan listener and cancels its
 * pulse animation before stopping it. Each onResume repaints the background gradient from the
 * stored security status.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bridazo.test.module.security.view.RotationListener;
import com.bridazo.test.module.security.view.SecurityScanView;
import com.bridazo.test.view.CommonBackgroundView;

public class SecurityScanActivity extends BaseActivity2 {
    private SecurityScanPage presenter;
    private CommonBackgroundView backgroundView;

    @Override
    protected final void applyToolbarColor() {
        // On KitKat and later the status bar is made transparent, and the root view is padded by
        // its height so content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            findViewById(R.id.root_view).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_scan);

        backgroundView = findViewById(R.id.security_scan_content_common_background);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        Toolbar toolbar = findViewById(2131363519);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(getString(R.string.title_security_activity));
        Drawable toolbarIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_back_arrow2, null);
        toolbarIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(toolbarIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Built last, after the layout and views exist, because the page works on the inflated
        // views and the drawer.
        presenter = new SecurityScanPage(this, drawer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SecurityScanPage page = presenter;
        // Marks the page inactive, detaches it from the shared scan service (the last listener
        // cancels the scan task), and cancels its pulse animator before the final stop.
        page.isActive = false;
        SecurityManager.SingletonHolder.getInstance().removeScanListener(page.scanListener);
        if (page.scanPulseAnimator != null && page.scanPulseAnimator.isRunning()) {
            page.scanPulseAnimator.cancel();
        }
        // Runs regardless of isActive, after isActive is cleared, the listener is removed and the
        // pulse is cancelled.
        presenter.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so status changes made elsewhere show on return.
        int status = ScanSettings.getSecurityStatus();
        switch (status) {
            case 0:
                backgroundView.setColors(getResources().getColor(2131099749), getResources().getColor(2131099744));
                break;
            case 10:
                backgroundView.setColors(getResources().getColor(2131099750), getResources().getColor(2131099745));
                break;
            case 20:
                backgroundView.setColors(getResources().getColor(2131099751), getResources().getColor(2131099746));
                break;
            // Status 100 uses the same pair of colours as 20.
            case 100:
                backgroundView.setColors(getResources().getColor(2131099751), getResources().getColor(2131099746));
                break;
            // Any other status leaves the colours from the previous resume or the layout.
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SecurityScanView scanView = presenter.scanView;
        // Start the endless rotation only once
        if (!scanView.running) {
            // Raising the flag first keeps later onStart calls from stacking a second rotation
            // animator.
            scanView.running = true;
            scanView.stopRequested = false;
            scanView.rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
            scanView.rotateAnimator.addUpdateListener(new RotationListener(scanView));
            // 360 degrees per 12000 ms with linear timing is a steady 30 degrees per second,
            // repeated without end.
            scanView.rotateAnimator.setDuration(12000);
            scanView.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanView.rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            scanView.rotateAnimator.setInterpolator(new LinearInterpolator());
            scanView.rotateAnimator.start();
            scanView.startSpin();
            scanView.startScan(false);
        }
        SecurityScanPage page = presenter;
        // The sweep restarts on every start, unlike the one-time rotation above.
        page.scanView.startSweep();
        // Read by onStop to decide whether the page needs stopping.
        page.isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter.isActive) {
            presenter.stop();
        }
    }

}
