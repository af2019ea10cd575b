/*
 * Scans one package and alerts the user when the scan marks it malicious, as the toast feature
 * keyed "AppSecurityInspection". check() answers false at once when real-time protection is off;
 * otherwise it hands a one-item list to the SecurityManager singleton and answers from the scan
 * listener. A malicious result is shown either as an overlay view added to the WindowManager, when
 * overlays may be drawn, or through VirusAlertActivity; both branches report true.
 * recordIgnoredApp is also called by VirusAlertActivity, so both alert paths update the virus list
 * the same way when the user ignores an app.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.view.VirusFoundView;

import java.util.ArrayList;
import java.util.List;

public final class AppSecurityInspector implements ToastFeature {

    @Override
    public final String getKey() {
        return "AppSecurityInspection";
    }

    @Override
    public final void check(String str, final CheckCallbacks.CheckCallback featureCallback) {
        // featureCallback is otherwise answered later, from the scan listener; this is the only
        // synchronous answer.
        if (!AppFilterFactory.isRealTimeProtectionEnabled(AppContext.getContext())) {
            featureCallback.onResult(false);
            return;
        }
        // A package the user ignored earlier is taken off the ignored list before it is scanned
        // again.
        if (AppFilterFactory.getIgnoredApps(AppContext.getContext()).contains(str)) {
            AppFilterFactory.removeIgnoredApp(AppContext.getContext(), str);
        }
        // The list holds only this package, and onSucceeded reads only its first entry.
        List<HSSecurityInfo> arrayList = new ArrayList<>();
        arrayList.add(new HSSecurityInfo(str));
        SecurityManager.SingletonHolder.getInstance().startScanList(arrayList, new SecurityManager.SecurityScanListener() {
            @Override
            public final void onFailed(int i, String str) {
                // A failed scan is reported as not malicious.
                featureCallback.onResult(false);
                new StringBuilder("scan failedi=").append(i).append(" s=").append(str);
            }

            @Override
            public final void onProgress(int i) {

            }

            @Override
            public final void onSucceeded(List<HSSecurityInfo> list) {
                // A null or empty result is treated like a clean package.
                if (list == null || list.isEmpty()) {
                    featureCallback.onResult(false);
                    return;
                }
                  final HSSecurityInfo hSSecurityInfo = list.get(0);
                  if (SecurityInfoUtils.isMalicious(hSSecurityInfo)) {
                      // Overlay drawing needs both the platform permission, which is only checked
                      // from API 23 because Settings.canDrawOverlays exists from there, and
                      // OverlayPermissionUtils' own check.
                      boolean canDrawOverlays = (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(AppContext.getContext())) && OverlayPermissionUtils.canDrawOverlays();
                      LayoutParams layoutParams;
                      if (canDrawOverlays) {
                          final WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService("window");
                          layoutParams =  new LayoutParams();
                          // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older
                          // versions get the toast window type.
                          layoutParams.type = Build.VERSION.SDK_INT >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_TOAST;
                          layoutParams.format = 1;
                          layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                          layoutParams.width = LayoutParams.MATCH_PARENT;
                          layoutParams.height = -1;
                          final VirusFoundView virusFoundView = (VirusFoundView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.virus_found_view, null);
                          virusFoundView.setSecurityInfo(hSSecurityInfo);
                          virusFoundView.setActionText(AppContext.getContext().getResources().getString(R.string.app_lock_lock), ThemeHelper.getPrimaryColor());
                          final String packageName = hSSecurityInfo.getPackageName();
                          // Statuses 0, 10 and 20 cover every value getSecurityStatus returns
                          // except 100 (never scanned), so the package joins the virus list only
                          // once a scan has been recorded.
                          switch (ScanSettings.getSecurityStatus()) {
                              case 0:
                              case 10:
                              case 20:
                                  AppFilterFactory.addVirusApp(AppContext.getContext(), packageName);
                                  break;
                              default:
                                  break;
                          }
                          virusFoundView.setViewListener(new VirusFoundView.VirusFoundListener() {
                              @Override
                              public final void onDismiss() {
                                  if (windowManager != null) {
                                      try {
                                          windowManager.removeViewImmediate(virusFoundView);
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  }
                              }

                              @Override
                              public final void onBackKey() {
                                  Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_SYSTEM_BACK", "Type", "APP"});
                              }

                              @Override
                              public final void onHomeKey() {
                                  Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_SYSTEM_HOME", "Type", "APP"});
                              }

                              @Override
                              public final void onCloseClick() {
                                  Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_ALERT_CLOSE", "Type", "APP"});
                              }

                              @Override
                              public final void onSecondaryClick() {
                                  if (!TextUtils.isEmpty(hSSecurityInfo.getPackageName())) {
                                      AppFilterFactory.addIgnoredApp(AppContext.getContext(), hSSecurityInfo.getPackageName());
                                  }
                                  AppSecurityInspector.recordIgnoredApp(hSSecurityInfo.getPackageName());
                                  Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_IGNORE", "Type", "APP"});
                              }

                              @Override
                              public final void onPrimaryClick() {
                                  if (!TextUtils.isEmpty(hSSecurityInfo.getPackageName())) {
                                      List<HSAppInfo> arrayList = new ArrayList<>();
                                      arrayList.add(new HSAppInfo(hSSecurityInfo.getPackageName()));
                                      new AppPickerDialog(AppContext.getContext(), arrayList, null).show();
                                  }
                                  Analytics.logEvent("Security_AlertVirus_Clicked", new String[]{"Operation", "APP_UNINSTALL", "Type", "APP"});
                              }
                          });
                          // addView can throw when the window type is refused; the error is only
                          // printed, the view events are not logged, and the callback still gets
                          // true.
                          try {
                              windowManager.addView(virusFoundView, layoutParams);
                              Analytics.logEvent("SystemEvent_SecurityVirusAlert_Viewed", new String[]{"osversion", "" + Build.VERSION.SDK_INT});
                              Analytics.logEvent("Security_InstallAppSuccessfully", new String[]{"Type", "VirusAlert"});
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      } else {
                          // Without overlay permission the same alert opens as an activity, and
                          // the scan result travels as the parcelable extra that
                          // VirusAlertActivity reads in onCreate.
                          Intent intent = new Intent(AppContext.getContext(), VirusAlertActivity.class);
                          int i = Build.VERSION.SDK_INT;
                          intent.addFlags(403177472);
                          intent.putExtra("EXTRA_KEY_VIRUS_INFO", hSSecurityInfo);
                          AppContext.getContext().startActivity(intent);
                      }
                      featureCallback.onResult(true);
                  } else {
                      featureCallback.onResult(false);
                  }
            }

            @Override
            public final void onSecurityInfo(int i, HSSecurityInfo hSSecurityInfo) {

            }
        });
    }

    /**
     * Only status 20, meaning app or file threats are counted, removes the package from the virus
     * list. With no scan recorded, or no threats, the list is left as it is.
     */
    static void recordIgnoredApp(String packageName) {
        switch (ScanSettings.getSecurityStatus()) {
            case 20:
                AppFilterFactory.removeVirusApp(AppContext.getContext(), packageName);
                break;
            default:
                break;
        }
    }

}
