/*
 * Adds a home-screen shortcut that opens OneTapBoostActivity and records in preferences that it
 * was added. From API 26 the work goes to ShortcutInstaller; earlier versions send the launcher's
 * install-shortcut broadcast.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Build;

import com.bridazo.test.module.onetapboost.OneTapBoostActivity;

public final class OneTapBoostShortcuts {

  /**
   * When the argument is true, the call does nothing if the shortcut is already recorded; false
   * always installs. A null argument throws on unboxing.
   */
  public static void createOneTapBoostShortcut(Boolean remove) {
    if (remove && PreferenceStore.getInstance(AppContext.getContext(), "optimizer_one_tap_boost").getBoolean("PREF_KEY_ONE_TAP_BOOST_SHORT_CUT_CREATED", false)) {
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.setClass(AppContext.getContext(), OneTapBoostActivity.class);
      ShortcutInstaller.install(AppContext.getContext(), "one_tap_boost_shortcut", 2131231397, AppContext.getContext().getString(2131821382), intent);
    } else {
      String shortcutName = AppContext.getContext().getString(2131821382);
      Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      // "duplicate" set to false asks the launcher not to add a second copy of the same shortcut.
      intent.putExtra("duplicate", false);
      intent.putExtra("android.intent.extra.shortcut.NAME", shortcutName);
      intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(AppContext.getContext(), 2131231397));
      Intent intent1 = new Intent(Intent.ACTION_MAIN);
      intent1.setClass(AppContext.getContext(), OneTapBoostActivity.class);
      intent1.setAction(Intent.ACTION_MAIN);
      intent1.putExtra("duplicate", false);
      intent1.setFlags(0x18000);
      intent.putExtra("android.intent.extra.shortcut.INTENT", intent1);
      intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
      AppContext.getContext().sendBroadcast(intent);
    }
    // The flag is set after either path, without any check that the launcher actually added the
    // shortcut.
    PreferenceStore.getInstance(AppContext.getContext(), "optimizer_one_tap_boost").putBoolean("PREF_KEY_ONE_TAP_BOOST_SHORT_CUT_CREATED", true);
  }
}
