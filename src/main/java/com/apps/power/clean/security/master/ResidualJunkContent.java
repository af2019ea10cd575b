package com.apps.power.clean.security.master;

import android.content.IntentFilter;
import android.view.LayoutInflater;

import com.bridazo.test.module.junkclean.residualjunk.ResidualJunkView;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.service.JunkService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * After an app is removed, the folders it left on shared storage (found by ResidualScanner) are
 * shown over other apps in ResidualJunkView, whose clean button deletes them.
 */
public final class ResidualJunkContent implements CheckCallbacks {
    @Override
    public final String getKey() {
        return "ResidualJunk";
    }

    @Override
    public final void check(final String packageName, final CheckCallback callback) {
        if (!AutoBoosterUtils.isResidualJunkOpen(AppContext.getContext())) {
            callback.onResult(false);
            return;
        }
        ResidualScanner.Companion.getInstance().addListener(new AppCacheScanner.Listener() {
            @Override
            public void onScanFinished(AppCacheScanner scanner, long size, List<String> paths, List<String> packages) {
                scanner.removeListener(this);
                // The app is gone, so its label is too: the package name stands for it.
                List<HSAppJunkCache> left = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (packages.get(i).equals(packageName)) {
                        left.add(new HSAppJunkCache(packageName, packageName, paths.get(i), JunkService.sizeOf(new File(paths.get(i))), false));
                    }
                }
                if (left.isEmpty() || ResidualJunkView.isShowing) {
                    callback.onResult(false);
                    return;
                }
                ResidualJunkView view = (ResidualJunkView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.residual_junk_view, null);
                view.setAppJunkCache(left);
                view.setPlaceHandleView(new PlaceHandleView(view.getContext()));
                try {
                    view.windowManager.addView(view, view.layoutParams);
                    ResidualJunkView.isShowing = true;
                    view.getContext().registerReceiver(view.homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                    callback.onResult(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false);
                }
            }
        });
    }
}
