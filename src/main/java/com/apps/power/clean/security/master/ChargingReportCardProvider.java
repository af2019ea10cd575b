package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Danger card for the issue list. ChargingReportCardSpec enables it only while AutoBoosterUtils
 * reports inactive.
 */
public final class ChargingReportCardProvider implements CardProvider {

    public ChargingReportCardProvider() {
    }

    @Override
    public String getName() {
        return "ChargingReport";
    }

    @Override
    public int getSortOrder() {
        return 3;
    }

    @Override
    public boolean isDismissible() {
        return true;
    }

    @Override
    public boolean isIssueActive(final ToolbarActivity activity) {
        return AutoBoosterUtils.isChargingReportOn(activity);
    }

    @Override
    public void ignoreIssue(
            final ToolbarActivity activity,
            final CardAddCallback callback) {
        // Ignoring turns AutoBooster on and reports success synchronously.
        AutoBoosterUtils.setActive(activity, true);
        callback.onResult(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_layout_4;
    }

    @Override
    public void bindViewHolder(
            final ToolbarActivity activity,
            RecyclerView.ViewHolder viewHolder,
            final CardActionListener listener) {
        // A holder of any other type is left unbound.
        if (!(viewHolder instanceof DangerCardHolder)) {
            return;
        }

        final DangerCardHolder holder = (DangerCardHolder) viewHolder;

        holder.icon.setImageResource(R.drawable.ic_issue_charging_report_16dp);
        holder.badge.setVisibility(View.VISIBLE);

        holder.titleText.setText(R.string.main_recommended_card_notification_layout_1_title);
        holder.subtitleText.setText(R.string.recommended_card_notification_description);
        // The subtitle is hidden whenever external ads are shown for "ChargingReport".
        holder.subtitleText.setVisibility(
                ExternalAdsUtils.shouldShowExternalAds("ChargingReport")
                    ? View.GONE : View.VISIBLE);

        if (ChargingReportSwitch.isEnabled()) {
            holder.descriptionText.setText(R.string.battery_monitor_card_enabled_description);
        } else {
            holder.descriptionText.setText(R.string.battery_monitor_card_disabled_description);
        }

        holder.ignoreButton.setText(R.string.main_recommended_card_notification_ignore_button_text);

        // Used for both the whole item and the ignore button. setActive runs between onActionStart
        // and onActionEnd, and the listener may be null.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onActionStart();
                }

                AutoBoosterUtils.setActive(activity, true);

                if (listener != null) {
                    listener.onActionEnd();
                }

                EventTracker.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked",
                        new String[]{"Content", "Charging protection"}
                );
            }
        };

        holder.itemView.setOnClickListener(clickListener);
        holder.ignoreButton.setOnClickListener(clickListener);
        holder.fixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Runnable onSuccess = new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFixSuccess();
                        }
                    }
                };
                final Runnable onDone = new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFixDone();
                        }
                        // This is the same key that ChargingReportCardSpec.isEnabled passes to
                        // shouldShowIssue.
                        ScanSettings.markNeverShow("SECURITY_ISSUE_TYPE_CHARGING_REPORT");
                    }
                };
                final CardActionHandler handler = new CardActionHandler(activity);
                handler.show(holder.fixButton, onSuccess, onDone);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.card_layout_4, null);
        return new DangerCardHolder(view);
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {

    }
}
