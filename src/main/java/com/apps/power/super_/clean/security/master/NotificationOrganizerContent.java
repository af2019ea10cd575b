/*
 * Builds the views that promote the notification organizer, one per placement, each tagged with a
 * fixed origin string (FastBoost, UninstallAlert, SmartLock, AppLock, IntruderSelfie, DonePage). A
 * tap on any view goes through OrganizerActions.activate with that origin and logs a
 * Content_Clicked event. Building a view or opening the done page calls
 * OrganizerActions.markPromoted, which feeds the display limits checked in
 * NotificationOrganizerModule. Most views start a flashing button kept in the single flashButton
 * field, which onDetach and show() stop; the intruder-selfie view uses a plain button instead.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public final class NotificationOrganizerContent implements AppLockNativeContent, BoostModule, ContentPlacement, BannerContentView, AppLockAdContent, Card {
  /**
   * Holds only the flash button from the most recent create call; each call that uses one
   * overwrites it, so stopping acts on that last button alone. Null until such a call.
   */
  private FlashButton flashButton;

  @Override
  public final View createView(final PlacementCallback cardInfo) {
    // Fills the shared card layout: the icon, two text views and the button label all come from
    // fixed resources.
    View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493217, null);
    AppCompatImageView icon = (AppCompatImageView)view.findViewById(2131363244);
    icon.setImageResource(2131231786);
    ((TextView)view.findViewById(2131363257)).setText(2131820903);
    ((TextView)view.findViewById(2131363238)).setText(2131820902);
    this.flashButton = (FlashButton)view.findViewById(2131363237);
    this.flashButton.setText(2131820901);
    // API 21 and up gets the medium sans-serif family; older releases fall back to the plain
    // sans-serif face.
    if (Build.VERSION.SDK_INT >= 21) {
      this.flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
    } else {
      this.flashButton.setTypeface(Typeface.SANS_SERIF);
    }

    // Asks for 10 repeats here, against 5 in the smart-lock and app-lock views.
    this.flashButton.setRepeatCount(10);
    this.flashButton.startFlash();
    this.flashButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        // The origin passed on is always FastBoost, but the analytics label uses the placement
        // name from cardInfo, so a name X logs X_NotificationOrganizer.
        OrganizerActions.activate(cardInfo, "FastBoost");
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", cardInfo.getName() + "_NotificationOrganizer"});
      }
    });
    // Counts as one display even if the user never taps, and stamps the time that the next
    // validity check measures its interval from.
    OrganizerActions.markPromoted(cardInfo.getName());
    return view;
  }

  @Override
  public final View createView2(final ContentCallback listener) {
    // Same card as createView, but the origin, analytics label and promotion record are all fixed
    // to UninstallAlert.
    View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493217, null);
    AppCompatImageView icon = (AppCompatImageView)view.findViewById(2131363244);
    icon.setImageResource(2131231786);
    ((TextView)view.findViewById(2131363257)).setText(2131820903);
    ((TextView)view.findViewById(2131363238)).setText(2131820902);
    this.flashButton = (FlashButton)view.findViewById(2131363237);
    this.flashButton.setText(2131820901);
    if (Build.VERSION.SDK_INT >= 21) {
      this.flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
    } else {
      this.flashButton.setTypeface(Typeface.SANS_SERIF);
    }
    this.flashButton.setRepeatCount(10);
    this.flashButton.startFlash();
    this.flashButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        OrganizerActions.activate(listener, "UninstallAlert");
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "UninstallAlert" + "_NotificationOrganizer"});
      }
    });
    OrganizerActions.markPromoted("UninstallAlert");
    return view;
  }

  @Override
  public final void show(Activity activity, String moduleName, String origin, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
    // Opens the done page, passing the caller's titles, module name and origin as extras, and
    // records a DonePage display.
    Intent intent = new Intent(activity, DonePageActivity.class);
    intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
    intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
    intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
    intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
    intent.putExtra("EXTRA_KEY_ORIGIN", origin);
    activity.startActivity(intent);
    // Zero for both animations turns off the activity transition.
    activity.overridePendingTransition(0, 0);
    OrganizerActions.markPromoted("DonePage");
  }

  @Override
  public final View createSmartLockView(final CardListener listener) {
    View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493222, null);
    // This view and the flash button are wired to the same SmartLock activation, so a tap on
    // either counts as a click.
    view.findViewById(2131363898).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        OrganizerActions.activate(listener, "SmartLock");
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "SmartLock" + "_NotificationOrganizer"});
      }
    });
    this.flashButton = (FlashButton)view.findViewById(2131363236);
    this.flashButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        OrganizerActions.activate(listener, "SmartLock");
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "SmartLock" + "_NotificationOrganizer"});
      }
    });
    this.flashButton.setRepeatCount(5);
    this.flashButton.startFlash();
    OrganizerActions.markPromoted("SmartLock");
    return view;
  }

  @Override
  public final void onAttach() {
  }

  @Override
  public final View createAdView(final ContentCallback listener) {
    // Ad-slot variant of createSmartLockView, with its own layout and AppLock as the origin.
    View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493221, null);
    view.findViewById(2131363898).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        OrganizerActions.activate(listener, "AppLock");
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "AppLock" + "_NotificationOrganizer"});
      }
    });
    this.flashButton = (FlashButton)view.findViewById(2131363236);
    this.flashButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        OrganizerActions.activate(listener, "AppLock");
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "AppLock" + "_NotificationOrganizer"});
      }
    });
    this.flashButton.setRepeatCount(5);
    this.flashButton.startFlash();
    OrganizerActions.markPromoted("AppLock");
    return view;
  }

  @Override
  public final void onDetach() {
    // Null when no flashing view has been built yet, for example after only
    // createIntruderSelfieView.
    if (flashButton != null) flashButton.running = false;
  }

  /** The placements other than the smart locker stop the flash the same way when taken down. */
  @Override
  public final void show() {
    onDetach();
  }

  @Override
  public final View createIntruderSelfieView(final CardListener listener) {
    View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493224, null);
    ImageView icon = (ImageView)view.findViewById(2131363273);
    icon.setImageResource(2131231786);
    ((TextView)view.findViewById(2131363275)).setText(2131820903);
    ((TextView)view.findViewById(2131363272)).setText(2131820902);
    Button button = (Button)view.findViewById(2131363271);
    button.setText(2131820901);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        OrganizerActions.activate(listener, "IntruderSelfie");
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "IntruderSelfie" + "_NotificationOrganizer"});
      }
    });
    // The cast below requires that view's background to be a GradientDrawable; any other drawable
    // throws ClassCastException.
    view.findViewById(2131363270).setVisibility(0);
    ((GradientDrawable)view.findViewById(2131363274).getBackground()).setColor(-16729345);
    OrganizerActions.markPromoted("IntruderSelfie");
    return view;
  }

  @Override
  public final String getContentName() {
    return "NotificationOrganizer";
  }

}
