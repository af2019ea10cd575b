/*
 * Shows the organizer detail card with the current number of blocked notifications and keeps that
 * number live while the card is attached. createSmartLockView builds the view, records the display
 * in the detail preferences that NotificationOrganizerDetailModule checks, and registers a
 * ContentObserver on the blocked-notification URI. Each change schedules updateCount 200 ms later
 * on the main thread. onDetach sets the detached flag, which turns later updateCount calls into
 * no-ops, and unregisters the observer.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridazo.test.module.notificationorganizer.recommendrule.OrganizerDetailDynamicContent;

import java.util.Locale;

public final class OrganizerDetailCard implements Card {
  /**
   * Set once by onDetach and never cleared, so a detached card stops refreshing for good.
   */
  private boolean detached;
  private ContentObserver observer;
  /**
   * Main-thread handler used for the delayed refresh.
   */
  Handler handler  = new Handler(Looper.getMainLooper());

  final void updateCount(TextView textView) {
    if (!this.detached) {
      int count = OrganizerPrefs.getBlockedNotificationCount();
      // Locale.ENGLISH keeps the digits ASCII, so the length used for the highlight matches the
      // inserted text.
      String countText = String.format(Locale.ENGLISH, "%d", count);
      String text = AppContext.getContext().getResources().getQuantityString(2131689485, count, new Object[]{countText});
      SpannableString spannable = new SpannableString(text);
      // The unformatted plural template is fetched only to find where the number lands. A template
      // "%s blocked" with count 12 gives start 0 and end 2, which colours "12". This works only
      // while the text before the placeholder is the same in the template and in the formatted
      // string.
      String template = AppContext.getContext().getResources().getQuantityString(2131689485, count);
      int start = template.indexOf("%s");
      int end = start + countText.length();
      // No colour is applied when the template has no "%s" or when the count runs past the string.
      if (start >= 0 && end <= text.length()) {
        ForegroundColorSpan span = new ForegroundColorSpan(ColorCompat.getColor(AppContext.getContext(), 2131100010));
        spannable.setSpan(span, start, end, 33);
      }

      textView.setText(spannable);
    }
  }

  @Override
  public final View createSmartLockView(final CardListener listener) {
    View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493257, null);
    AppCompatImageView icon = (AppCompatImageView)view.findViewById(2131362262);
    icon.setImageResource(2131231787);
    // Kept final so the observer's delayed refresh updates this same view.
    final TextView countView = (TextView)view.findViewById(2131362270);
    this.updateCount(countView);
    Button button = (Button)view.findViewById(2131362260);
    button.setText(AppContext.getContext().getString(2131820808));
    final String origin = "SmartLock";
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        if (listener != null) {
          listener.onContentClicked("NotificationOrganizerDetail");
        }

        // The tap notifies the listener, then registers an OrganizerDetailDynamicContent that
        // carries the SmartLock origin.
        ContentManager.registerDynamicContent(new OrganizerDetailDynamicContent(origin));
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", origin + "_NotificationOrganizerDetail"});
      }
    });
    PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_notification_organizer_content");
    prefs.putInt("PREF_KEY_ORGANIZER_DETAIL_HAS_PROMOTED_COUNT", prefs.getInt("PREF_KEY_ORGANIZER_DETAIL_HAS_PROMOTED_COUNT", 0) + 1);
    // NotificationOrganizerDetailModule measures its display interval from this timestamp.
    prefs.putLong("PREF_KEY_ORGANIZER_DETAIL_LAST_PROMOTED_TIME", System.currentTimeMillis());
    StringBuilder content = new StringBuilder();
    content.append("SmartLock");
    content.append("_NotificationOrganizerDetail");
    Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content", content.toString()});
    // A repeated call drops the previous observer first, so at most one is registered per card.
    if (this.observer != null) {
      AppContext.getContext().getContentResolver().unregisterContentObserver(this.observer);
    }

    // Refreshes the count shortly after the blocked notifications change.
    this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
      @Override
      public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            updateCount(countView);
          }
        }, 200L);
      }
    };
    // Passing true also reports changes to URIs below the given one.
    AppContext.getContext().getContentResolver().registerContentObserver(OrganizerPrefs.getBlockedNotificationUri(AppContext.getContext()), true, this.observer);
    return view;
  }

  @Override
  public final void onAttach() {
  }

  @Override
  public final void onDetach() {
    // Set before unregistering, so a refresh already posted to the handler finds the flag and does
    // nothing.
    this.detached = true;
    if (this.observer != null) {
      AppContext.getContext().getContentResolver().unregisterContentObserver(this.observer);
      this.observer = null;
    }
  }

  @Override
  public final String getContentName() {
    return "NotificationOrganizerDetail";
  }

}
