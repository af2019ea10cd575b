/*
 * Builds and shows an overlay alert summarising notifications the organizer has blocked, run when
 * the user is present. onUserPresent2 does three things. It records which blocked-count milestone
 * has been reached. It counts blocked notifications per package into the alert view's map. It then
 * fills in the text and up to three app icons according to how many distinct packages there are.
 * The alert is added to the window manager only if it is not already showing. checkValid2 always
 * reports false.
 */
package com.apps.power.clean.security.master;

import android.graphics.Color;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NotificationOrganizerBlock implements UserPresentContent {
    public NotificationOrganizerBlock() {
    }

    @Override
    public String getContentName() {
        return "UserPresentNotificationOrganizerBlock";
    }

    @Override
    public void checkValid2(ValidityCallback callback) {
        // Reports invalid on every call, so any caller that gates on this check never selects this
        // content.
        callback.onValidity(false);
    }

    @Override
    public void onUserPresent2() {
        PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_organizer_user_present");
        // Milestone limits come from remote config with defaults 10, 20 and 30. Only the highest
        // milestone reached is flagged. For example, with defaults and 25 blocked, only the key
        // for the second limit is set.
        int firstLimit = RemoteConfigReader.getInt(10, new String[]{"Application", "Modules", "NotificationOrganizer", "BlockNotificationCount", "FirstLimit"});
        int secondLimit = RemoteConfigReader.getInt(20, new String[]{"Application", "Modules", "NotificationOrganizer", "BlockNotificationCount", "SecondLimit"});
        int thirdLimit = RemoteConfigReader.getInt(30, new String[]{"Application", "Modules", "NotificationOrganizer", "BlockNotificationCount", "ThirdLimit"});
        int organizerCount = OrganizerPrefs.getBlockedNotificationCount();
        if (organizerCount >= thirdLimit) {
            preferences.putBoolean("PREF_KEY_MORE_THAN_30_HAVE_SHOW", true);
        } else if (organizerCount >= secondLimit) {
            preferences.putBoolean("PREF_KEY_MORE_THAN_20_HAVE_SHOW", true);
        } else if (organizerCount >= firstLimit) {
            preferences.putBoolean("PREF_KEY_MORE_THAN_10_HAVE_SHOW", true);
        }

        NotificationOrganizerAlertView alertView = new NotificationOrganizerAlertView(AppContext.getContext());

        // Builds a count per package name. For example, two blocked notifications from app A and
        // one from B give {A: 2, B: 1}.
        for (NotificationInfo info : OrganizerPrefs.getBlockedNotifications(true)) {
            if (alertView.tagCounts.get(info.packageName) == null) {
                alertView.tagCounts.put(info.packageName, 1);
            } else {
                alertView.tagCounts.put(info.packageName, alertView.tagCounts.get(info.packageName) + 1);
            }
        }
        alertView.titleView.setText(2131820703);
        alertView.laterButton.setText(2131821258);
        alertView.readButton.setText(2131821536);

        final Set<String> packageSet = alertView.tagCounts.keySet();
        // With no blocked notifications, the description and icons are left untouched. The alert
        // is still shown below with only its title and button texts set.
        if (!packageSet.isEmpty()) {
            final List<String> packageNames = new ArrayList<>();
            packageNames.addAll(packageSet);
            int count = 0;

            // The total over all packages is the number shown in the description. With {A: 2, B:
            // 1} it is 3.
            for (String pkgName : packageNames) {
                count += alertView.tagCounts.get(pkgName);
            }

            String description = alertView.getResources().getString(2131821350, (int) count);
            // Finds the first place the count's digits occur in the formatted text and styles just
            // that span. If the digits are not found, the text is shown without styling.
            int foundIndex = description.indexOf(String.valueOf(count));
            SpannableString spannableString = new SpannableString(description);
            if (foundIndex >= 0) {
                spannableString.setSpan(new TypefaceSpan("sans-serif"), foundIndex, foundIndex + String.valueOf(count).length(), 33);
                spannableString.setSpan(new StyleSpan(1), foundIndex, foundIndex + String.valueOf(count).length(), 33);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4ebc56")), foundIndex, foundIndex + String.valueOf(count).length(), 33);
            }
            alertView.descriptionView.setText(spannableString);

            // Chooses the layout by the number of distinct packages. One package uses its own app
            // icon in the main icon slot. Two or more use a shared drawable there plus small icons
            // for the first two or three packages.
            switch (packageNames.size()) {
                case 1:
                    ImageLoader iconRequest0 = ImageLoader.with(alertView.getContext());
                    String packageName0 = packageNames.get(0);
                    iconRequest0.load(packageName0).into(alertView.iconView);
                    alertView.messageView.setVisibility(8);
                    alertView.adChoiceContainer.setVisibility(8);
                    alertView.illustrationView.setVisibility(8);
                    break;
                case 2:
                    alertView.iconView.setImageDrawable(VectorDrawableCompat.create(alertView.getResources(), 2131231186, null));
                    alertView.adChoiceContainer.setVisibility(0);
                    alertView.messageView.setVisibility(8);
                    alertView.illustrationView.setVisibility(8);
                    String packageName1 = packageNames.get(0);
                    (ImageLoader.with(alertView.getContext())).load(packageName1).into(alertView.starIconOne);
                    String packageName2 = packageNames.get(1);
                    (ImageLoader.with(alertView.getContext())).load(packageName2).into(alertView.starIconTwo);
                    // With only two packages, the third small icon is cleared so an image from an
                    // earlier use cannot show through.
                    alertView.starIconThree.setImageDrawable(null);
                    break;
                case 3:
                    alertView.iconView.setImageDrawable(VectorDrawableCompat.create(alertView.getResources(), 2131231186, null));
                    alertView.adChoiceContainer.setVisibility(0);
                    alertView.messageView.setVisibility(8);
                    alertView.illustrationView.setVisibility(0);
                    String string3 = packageNames.get(0);
                    (ImageLoader.with(alertView.getContext())).load(string3).into(alertView.starIconOne);
                    String string4 = packageNames.get(1);
                    (ImageLoader.with(alertView.getContext())).load(string4).into(alertView.starIconTwo);
                    String string5 = packageNames.get(2);
                    (ImageLoader.with(alertView.getContext())).load(string5).into(alertView.starIconThree);
                    break;
                // Four or more packages: only the first three in list order get icons, though the
                // total still counts all of them.
                default:
                    alertView.iconView.setImageDrawable(VectorDrawableCompat.create(alertView.getResources(), 2131231186, null));
                    alertView.adChoiceContainer.setVisibility(0);
                    alertView.messageView.setVisibility(8);
                    alertView.illustrationView.setVisibility(0);
                    String itemKey0 = packageNames.get(0);
                    (ImageLoader.with(alertView.getContext())).load(itemKey0).into(alertView.starIconOne);
                    String itemKey1 = packageNames.get(1);
                    (ImageLoader.with(alertView.getContext())).load(itemKey1).into(alertView.starIconTwo);
                    String itemKey2 = packageNames.get(2);
                    (ImageLoader.with(alertView.getContext())).load(itemKey2).into(alertView.starIconThree);
                    break;
            }
        }

        // Prevents adding the same view to the window twice.
        if (!alertView.isAlertShowing) {
            alertView.setTranslationY(0.0F);
            try {
                // The showing flag, view event and layout listener are set only after addView
                // succeeds. If it throws, the error is printed and the alert counts as not shown.
                alertView.windowManager.addView(alertView, alertView.windowParams);
                alertView.isAlertShowing = true;
                EventTracker.logEvent("NotiOrganizer_Alert_Viewed");
                NativeAdManager.recordFrontChance("NotificationOrganizerAlert");
                alertView.getViewTreeObserver().addOnGlobalLayoutListener(alertView.getListener());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
