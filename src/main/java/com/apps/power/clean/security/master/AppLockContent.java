/*
 * Builds the app-lock promotion cards that other screens embed, and launches the done page.
 * createView(PlacementCallback) and createView2 inflate the "two" layout, and
 * createView(ContentCallback) inflates the "three" layout. Each builder fills a count label from
 * AppLockManager's suggested apps and loads six icon slots through AppLockHelper.loadAppIcons.
 * Each also turns the sixth slot into a "more" image when there are more than six apps, starts a
 * flashing button, and calls AppLockHelper.recordPromotion plus a "Content_Viewed" event. Clicks
 * go through AppLockHelper.openLockScreen, which opens the guide screen, counts the click and
 * notifies the callback. The no-argument show() stops the flashing of the button held in
 * flashButton.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.List;

public final class AppLockContent implements BoostModule, ContentPlacement, BannerContentView, SmartLockContent {

    /**
     * Assigned only by the two builders that use the "two" layout, so it holds the most recently
     * built one of those buttons. The "three" layout's button stays local to its builder.
     */
    private FlashButton flashButton;

    public AppLockContent() {
    }

    /**
     * Behaves the same as the no-argument constructor, and AppLockModule.createContent(String)
     * uses this form.
     */
    public AppLockContent(byte unused) {
    }

    @Override
    public final String getContentName() {
        return "AppLock";
    }

    @Override
    public final View createView(final PlacementCallback callback) {
        // The same list feeds the count label, the icon slots and the "more" check.
        List<ApplicationInfo> suggestLockAppInfoList = AppLockManager.getSuggestedApps();
        "AppLockContent createContentViewStyleTwo() suggestLockAppInfoList\u3002size() = ".concat(String.valueOf(suggestLockAppInfoList.size()));

        // Inflated without a parent, so the caller is responsible for attaching the returned view.
        final View appLockContentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.bamxp_colorphone_applock_content_view_two, null);

        TextView cardTitleTv = (TextView) appLockContentView.findViewById(R.id.content_title);
        cardTitleTv.setText(AppContext.getContext().getString(R.string.applock_content_title_two));

        TextView searchedContentTv = (TextView) appLockContentView.findViewById(R.id.searched_app_amount_tv);
        searchedContentTv.setText(AppContext.getContext().getResources().getQuantityString(R.plurals.content_applock_record_dangerous, suggestLockAppInfoList.size(), suggestLockAppInfoList.size()));

        flashButton = (FlashButton) appLockContentView.findViewById(R.id.btn_lock_now);

        // The "sans-serif-medium" family is requested only from API 21 (Lollipop) on, and older
        // versions fall back to plain sans-serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            flashButton.setTypeface(Typeface.SANS_SERIF);
        }

        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                        AppLockHelper.openLockScreen(callback);
                        // callback.getName() is read when the click happens, not when the view is
                        // built.
                        EventLogger.logEvent("Content_Clicked", new String[]{"Placement_Content", callback.getName() + "_AppLock"});
                }
        });

        // Six slots here, so loadAppIcons sizes its work by array length instead of the four used
        // in AppLockActivity3.
        ImageView[] iconsArray = {(ImageView) appLockContentView.findViewById(R.id.ico1), (ImageView) appLockContentView.findViewById(R.id.ico2), (ImageView) appLockContentView.findViewById(R.id.ico3), (ImageView) appLockContentView.findViewById(R.id.ico4), (ImageView) appLockContentView.findViewById(R.id.ico5), (ImageView) appLockContentView.findViewById(R.id.ico6)};
        AppLockHelper.loadAppIcons(suggestLockAppInfoList, iconsArray);

        // More apps than icon slots: the last slot becomes a "more" indicator
        if (suggestLockAppInfoList.size() > 6) {
            // When there are 7 or more apps, loadAppIcons has already put the sixth app's icon in
            // this slot. Replacing the image leaves five app icons and one "more" image.
            AppCompatImageView moreIcon = (AppCompatImageView) appLockContentView.findViewById(R.id.ico6);
            moreIcon.setImageResource(R.drawable.applock_content_view_applock_more_btn);
            moreIcon.setVisibility(View.VISIBLE);
        }

        // The display is counted when the view is built, whether or not the caller ever puts it on
        // screen.
        AppLockHelper.recordPromotion();
        EventLogger.logEvent("Content_Viewed", new String[]{"Placement_Content", callback.getName() + "_AppLock"});
        return appLockContentView;
    }

    @Override
    public final View createView2(final ContentCallback callback) {
        List<ApplicationInfo> suggestLockAppInfoList = AppLockManager.getSuggestedApps();
        "AppLockContent createContentViewStyleTwo() suggestLockAppInfoList。size() = ".concat(String.valueOf(suggestLockAppInfoList.size()));

        final View appLockContentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.bamxp_colorphone_applock_content_view_two, null);

        TextView cardTitleTv = (TextView) appLockContentView.findViewById(R.id.content_title);
        cardTitleTv.setText(AppContext.getContext().getString(R.string.applock_content_title_two));

        TextView searchedContentTv = (TextView) appLockContentView.findViewById(R.id.searched_app_amount_tv);
        searchedContentTv.setText(AppContext.getContext().getResources().getQuantityString(R.plurals.content_applock_record_dangerous, suggestLockAppInfoList.size(), suggestLockAppInfoList.size()));

        flashButton = (FlashButton) appLockContentView.findViewById(R.id.btn_lock_now);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            flashButton.setTypeface(Typeface.SANS_SERIF);
        }

        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        // This card logs under the fixed label "UninstallAlert" rather than a name taken from the
        // callback.
        final String placementName = "UninstallAlert";
        flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                        AppLockHelper.openLockScreen(callback);
                        EventLogger.logEvent("Content_Clicked", new String[]{"Placement_Content", placementName + "_AppLock"});
                }
        });

        ImageView[] iconsArray = {(ImageView) appLockContentView.findViewById(R.id.ico1), (ImageView) appLockContentView.findViewById(R.id.ico2), (ImageView) appLockContentView.findViewById(R.id.ico3), (ImageView) appLockContentView.findViewById(R.id.ico4), (ImageView) appLockContentView.findViewById(R.id.ico5), (ImageView) appLockContentView.findViewById(R.id.ico6)};
        AppLockHelper.loadAppIcons(suggestLockAppInfoList, iconsArray);

        if (suggestLockAppInfoList.size() > 6) {
            AppCompatImageView moreIcon = (AppCompatImageView) appLockContentView.findViewById(R.id.ico6);
            moreIcon.setImageResource(R.drawable.applock_content_view_applock_more_btn);
            moreIcon.setVisibility(View.VISIBLE);
        }

        AppLockHelper.recordPromotion();
        EventLogger.logEvent("Content_Viewed", new String[]{"Placement_Content", placementName + "_AppLock"});
        return appLockContentView;
    }

    @Override
    public final void show(Activity activity, String moduleName, String entrance, String title, CharSequence labelTitle, CharSequence labelSubtitle) {
        // Starts the done page from the application context but through the given activity, and
        // hands over the toolbar title, module name, origin and labels as extras.
        Intent intent1 = new Intent(AppContext.getContext(), AppLockDonePageActivity.class);
        intent1.putExtra("EXTRA_KEY_TOOLBAR_TITLE", title);
        intent1.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent1.putExtra("EXTRA_KEY_ORIGIN", entrance);
        intent1.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
        intent1.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
        activity.startActivity(intent1);
        // Passing 0 for both animations suppresses the transition between the two screens.
        activity.overridePendingTransition(0, 0);

        AppLockHelper.recordPromotion();
        // Counted and logged as a display here even though this method shows no card itself.
        EventLogger.logEvent("Content_Viewed", new String[]{"Placement_Content", "DonePage_AppLock"});
    }

    @Override
    public final View createView(final ContentCallback callback) {
        List<ApplicationInfo> suggestLockAppInfoList = AppLockManager.getSuggestedApps();
        "AppLockContent createContentViewStyleThree() suggestLockAppInfoList.size() = ".concat(String.valueOf(suggestLockAppInfoList.size()));

        // Both the whole item and the button below open the lock guide and log the same click.
        final View contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.bamxp_colorphone_applock_content_view_three, null);
        ((TextView) contentView.findViewById(R.id.recent_record_text)).setText(AppContext.getContext().getResources().getQuantityString(R.plurals.content_applock_record_dangerous,
                suggestLockAppInfoList.size(), suggestLockAppInfoList.size()));
        final String placementName = "SmartLock";
        contentView.findViewById(R.id.app_lock_item_base).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                        AppLockHelper.openLockScreen(callback);
                        EventLogger.logEvent("Content_Clicked", new String[]{"Placement_Content", placementName + "_AppLock"});
                }
        });
        // Kept local, so the no-argument show() cannot reach this button.
        FlashButton lockButton = (FlashButton) contentView.findViewById(R.id.btn_lock_apps);
        lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                        AppLockHelper.openLockScreen(callback);
                        EventLogger.logEvent("Content_Clicked", new String[]{"Placement_Content", placementName + "_AppLock"});
                }
        });
        // This card flashes 5 times, against 10 in the other layouts.
        lockButton.setRepeatCount(5);
        lockButton.startFlash();

        ImageView[] iconsArray = {(ImageView) contentView.findViewById(R.id.ico1), (ImageView) contentView.findViewById(R.id.ico2), (ImageView) contentView.findViewById(R.id.ico3), (ImageView) contentView.findViewById(R.id.ico4), (ImageView) contentView.findViewById(R.id.ico5), (ImageView) contentView.findViewById(R.id.ico6)};
        // As in the other builders, a list with more than six apps gets its sixth slot replaced by
        // the "more" image.
        AppLockHelper.loadAppIcons(suggestLockAppInfoList, iconsArray);

        if (suggestLockAppInfoList.size() > 6) {
            AppCompatImageView moreIcon = (AppCompatImageView) contentView.findViewById(R.id.ico6);
            moreIcon.setImageResource(R.drawable.applock_content_view_applock_more_btn);
            moreIcon.setVisibility(View.VISIBLE);
        }

        AppLockHelper.recordPromotion();
        EventLogger.logEvent("Content_Viewed", new String[]{"Placement_Content", placementName + "_AppLock"});
        return contentView;
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void show() {
        // The null check covers a call made before any "two"-layout card was built, or a second
        // call. Nulling the field afterwards lets the view be released.
        if (flashButton != null) {
            flashButton.running = false;
        }
        flashButton = null;
    }
}
