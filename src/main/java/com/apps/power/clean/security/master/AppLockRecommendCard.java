/*
 * Offers to lock recommended apps that are not locked yet, as a danger card. bindCard fills the
 * shared danger-card layout and wires the card tap, the fix label and the ignore control. fix
 * either reports success at once or shows a dialog with up to two rows of app icons. Both paths
 * that open the issue list set clicked, which turns the next fix into an immediate success and
 * makes the card dismissible.
 */
package com.apps.power.clean.security.master;

import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用锁建议卡片
 */
public final class AppLockRecommendCard implements CardProvider {

    /**
     * Set once the user opens the issue list from this card. fix then reports success
     * without a dialog, and isDismissible exposes it.
     */
    boolean clicked = false;

    @Override
    public final int getSpanSize() {
        return 2;
    }


    @Override
    public final void bindCard(final ToolbarActivity activity, RecyclerView.ViewHolder viewHolder, final CardActionListener actions) {
        if (viewHolder instanceof DangerCardHolder) {
            final DangerCardHolder cardHolder = (DangerCardHolder) viewHolder;

            // The shown count is the smaller of the recommended app count and the recommend limit;
            // with 9 recommended apps and a limit of 5, the card says 5.
            int recommendCount = AppLockUtils.getRecommendApps().size();
            int recommendAvailable = AppLockUtils.getRecommendLimit();
            if (recommendCount < recommendAvailable) {
                recommendAvailable = recommendCount;
            }
            String description = activity.getString(R.string.sec_app_lock_recommend_desc);
            // countStart is the offset of %d in the raw template. The number replaces %d at that
            // same offset in the formatted text, so countStart..countEnd covers just its digits;
            // for a template "Lock %d apps" and 12, the range runs from 5 to 7.
            int countStart = description.indexOf("%d");
            int countEnd = countStart + String.valueOf(recommendAvailable).length();
            SpannableString spannableDesc = new SpannableString(activity.getString(R.string.sec_app_lock_recommend_desc, recommendAvailable));
            // The same digit range gets three spans: orange color, the size from
            // global_text_size_5, and bold.
            spannableDesc.setSpan(new ForegroundColorSpan(ColorCompat.getColor(activity, R.color.orange)),
                    countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableDesc.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.global_text_size_5)),
                    countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableDesc.setSpan(new StyleSpan(Typeface.BOLD),
                    countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            cardHolder.iconView.setImageResource(R.mipmap.icon_issue_app_lock);
            cardHolder.iconBadge.setVisibility(View.VISIBLE);
            cardHolder.titleView.setText(R.string.sec_app_lock_recommend_title);
            // The summary line is hidden and the description goes in detailView, while timeView
            // serves as the fix label.
            cardHolder.summaryView.setVisibility(View.GONE);
            cardHolder.detailView.setText(spannableDesc);
            cardHolder.timeView.setText(R.string.ksec_common_btn_fix);

            // One listener serves both the whole card and the fix label, so either tap reports the
            // action, calls onAppLockStart, opens the issue list and logs the click.
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // actions may be null, so each call into it is guarded.
                    if (actions != null) {
                        actions.onActionClicked();
                    }
                    AppFilterFactory.onAppLockStart(activity);
                    ScanSettings.startSecurityIssueList(activity);
                    // Because of this flag, later fix calls report success directly.
                    clicked = true;
                    Analytics.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "App Locker Recommend"});
                }
            };
            cardHolder.itemView.setOnClickListener(onClickListener);
            cardHolder.timeView.setOnClickListener(onClickListener);

            // The divider opens the ignore confirmation: the first runnable reports onConfirmed,
            // the second reports onCompleted and marks the recommend issue type as never shown.
            cardHolder.dividerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    (new ConfirmDialog(activity)).show(cardHolder.dividerView, new Runnable() {
                        @Override
                        public final void run() {
                            if (actions != null) {
                                actions.onConfirmed();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public final void run() {
                            if (actions != null) {
                                actions.onCompleted();
                            }
                            ScanSettings.markNeverShow("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND");
                        }
                    });
                }
            });
        }

    }

    @Override
    public final void fix(final ToolbarActivity activity, final CardAddCallback callback) {
        if (clicked) {
            callback.onComplete(true);
        } else {
            // Only the dialog's left button runs this, so success is reported after the user
            // confirms there.
            final Runnable onConfirm = new Runnable() {
                @Override
                public final void run() {
                    callback.onComplete(true);
                }
            };
            // onAppLockStart is called as soon as the dialog is set up, before the user makes any
            // choice.
            AppFilterFactory.onAppLockStart(activity);
            final AlertDialogBase dialog = (new AlertDialogBase.AlertDialogBuilder(activity)).create();
            activity.showDialog(dialog);
            dialog.setContentView(R.layout.dialog_applock_recommend);
            // Neither back nor an outside tap closes the dialog, so it ends only through the left
            // or right button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Width and height both come from the icon-width dimension, so the icons are square.
            final int iconWidth = activity.getResources().getDimensionPixelSize(R.dimen.global_applock_recommend_dialog_icon_width);
            final int iconHeight = activity.getResources().getDimensionPixelSize(R.dimen.global_applock_recommend_dialog_icon_width);
            final int iconMargin = activity.getResources().getDimensionPixelSize(R.dimen.global_smart_applock_recommend_icon_margin);
            final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.recommend_icons);
            // Packages without a label are skipped, and collection stops at 12, filling both icon rows.
            List<String> allApps = AppLockUtils.getUnlockedRecommendApps();
            final List<String> iconPackages = new ArrayList<>();
            if (!allApps.isEmpty()) {
                for (String pkg : allApps) {
                    if (!TextUtils.isEmpty(AppInfoLookup.AppInfoSource.getInstance().getAppLabel(pkg))) {
                        iconPackages.add(pkg);
                        if (iconPackages.size() >= 12) {
                            break;
                        }
                    }
                }
            }
            // Each row holds at most six icons: indexes 0 to 5 go in the top row and 6 to 11 in
            // the bottom row.
            final int maxIcon = 6;
            // The top row is shown only when at least one labelled package was collected.
            if (iconPackages.size() > 0) {
                layout.setVisibility(View.VISIBLE);
                // Icons are added after a layout pass because the fit check needs the row's
                // measured width, which is 0 before layout.
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so the icons are added once; otherwise
                        // every later layout pass would append another set. API levels below 16
                        // have only the older removeGlobalOnLayoutListener name.
                        if (Build.VERSION.SDK_INT < 16) {
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        for (int i = 0; i < maxIcon && i < iconPackages.size(); ++i) {
                            // Icon i needs (i + 1) widths plus i margins. With width 40, margin 10
                            // and a 200-pixel row, the fifth icon would need 240, so the loop
                            // stops at four icons.
                            if (iconWidth * (i + 1) + i * iconMargin > layout.getWidth()) {
                                break;
                            }

                            ImageView icon = new ImageView(activity);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                            // Only the right margin is set, spacing each icon from the next, which
                            // is why the fit check counts one margin fewer than icons.
                            lp.setMargins(0, 0, iconMargin, 0);
                            icon.setLayoutParams(lp);
                            ImageLoader.with(activity).load(iconPackages.get(i)).centerCrop().into(icon);
                            layout.addView(icon);
                        }
                    }
                });
            } else {
                layout.setVisibility(View.GONE);
            }
            final LinearLayout layout1 = (LinearLayout) dialog.findViewById(R.id.recommend_icons_bottom);
            // The bottom row is used only past six packages, that is, for indexes 6 to 11.
            if (iconPackages.size() > 6) {
                layout1.setVisibility(View.VISIBLE);
                layout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            layout1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        for (int i = maxIcon; i < 12 && i < iconPackages.size(); ++i) {
                            // Same fit check as the top row, with i - maxIcon as the position in
                            // this row; index 6 needs one width and no margin.
                            if (iconWidth * (i - maxIcon + 1) + (i - maxIcon) * iconMargin > layout1.getWidth()) {
                                break;
                            }

                            ImageView icon = new ImageView(activity);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                            lp.setMargins(0, 0, iconMargin, 0);
                            icon.setLayoutParams(lp);
                            ImageLoader.with(activity).load(iconPackages.get(i)).centerCrop().into(icon);
                            layout1.addView(icon);
                        }

                    }
                });
                layout1.setVisibility(View.VISIBLE);
            } else {
                layout1.setVisibility(View.GONE);
            }

            // The left button dismisses and reports success through onConfirm.
            dialog.findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                    onConfirm.run();
                }
            });
            // The right button opens the issue list but never calls the callback. It sets clicked,
            // so the next fix reports success.
            dialog.findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                    ScanSettings.startSecurityIssueList(activity);
                    clicked = true;
                    Analytics.logEvent("Security_PageIssuesDetail_AlertAppLockRecommended_BtnOk_Clicked");
                }
            });
            // Logged once per dialog shown, after all listeners are in place.
            Analytics.logEvent("Security_PageIssuesDetail_AlertAppLockRecommended_Viewed");
        }
    }

    @Override
    public final boolean shouldShow(ToolbarActivity activity) {
        // Independent of the issue state: it depends only on the recommend setting and device
        // support.
        return AppLockSettings.isRecommendEnabled() && DeviceUtils.isSupported();
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.security_security_danger_card;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.security_security_danger_card, null);
        return new DangerCardHolder(view);
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final String getName() {
        return "AppLockerRecommend";
    }

    @Override
    public final boolean isDismissible() {
        return clicked;
    }

}
