/*
 * Danger card for the charging report issue. bindCard fills a DangerCardHolder with an icon, texts
 * and a detail line chosen by ChargingReportSwitch, then wires the clicks. The whole item and the
 * ignore-labelled time view both turn the charging report on. The divider instead opens a
 * ConfirmDialog, whose completion marks the issue as never to be shown. fix turns the report on as
 * well, without any click.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class ChargingReportCardProvider implements CardProvider {

    public ChargingReportCardProvider() {
    }

    @Override
    public String getName() {
        return "ChargingReport";
    }

    @Override
    public int getSpanSize() {
        return 3;
    }

    @Override
    public boolean isDismissible() {
        return true;
    }

    @Override
    public boolean shouldShow(final ToolbarActivity activity) {
        return AutoBoosterUtils.isChargingReportOn(activity);
    }

    @Override
    public void fix(
            final ToolbarActivity activity,
            final CardAddCallback callback) {
        // Ignoring turns the charging report on and reports success synchronously.
        AutoBoosterUtils.setChargingReport(activity, true);
        callback.onComplete(true);
    }

    @Override
    public int getLayoutRes() {
        // Must stay the same layout that createViewHolder inflates, since bindCard expects its
        // views.
        return R.layout.card_layout_4;
    }

    @Override
    public void bindCard(
            final ToolbarActivity activity,
            RecyclerView.ViewHolder viewHolder,
            final CardActionListener listener) {
        // Any other holder type is left unbound instead of failing on the cast below.
        if (!(viewHolder instanceof DangerCardHolder)) {
            return;
        }

        final DangerCardHolder holder = (DangerCardHolder) viewHolder;

        holder.iconView.setImageResource(R.drawable.ic_issue_charging_report_16dp);
        holder.iconBadge.setVisibility(View.VISIBLE);

        holder.titleView.setText(R.string.main_recommended_card_notification_layout_1_title);
        holder.summaryView.setText(R.string.recommended_card_notification_description);
        // Uses the same ChargingReport ads check that hides the helper view in the charging alert
        // dialog.
        holder.summaryView.setVisibility(
                ExternalAdsUtils.shouldHideExternalAds("ChargingReport")
                    ? View.GONE : View.VISIBLE);

        // The detail line reflects the switch at bind time, so it only changes when the card is
        // bound again.
        if (ChargingReportSwitch.isEnabled()) {
            holder.detailView.setText(R.string.battery_monitor_card_enabled_description);
        } else {
            holder.detailView.setText(R.string.battery_monitor_card_disabled_description);
        }

        holder.timeView.setText(R.string.main_recommended_card_notification_ignore_button_text);

        // Used for both the whole item and the ignore button. setChargingReport runs between onActionClicked
        // and onActionFinished, and the listener may be null.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onActionClicked();
                }

                AutoBoosterUtils.setChargingReport(activity, true);

                if (listener != null) {
                    listener.onActionFinished();
                }

                EventTracker.logEvent("Security_PageIssuesDetail_DangerCards_Clicked",
                        new String[]{"Content", "Charging protection"}
                );
            }
        };

        holder.itemView.setOnClickListener(clickListener);
        holder.timeView.setOnClickListener(clickListener);
        // The divider does not turn the report on. Its onDone runs onCompleted and then sets the
        // never-show flag under the same key that ChargingReportCardSpec passes to
        // shouldShowIssue, which keeps the card from coming back.
        holder.dividerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both runnables are handed to ConfirmDialog, which decides when each runs, and
                // each one tolerates a null listener.
                final Runnable onSuccess = new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    }
                };
                final Runnable onDone = new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompleted();
                        }
                        ScanSettings.markNeverShow("SECURITY_ISSUE_TYPE_CHARGING_REPORT");
                    }
                };
                final ConfirmDialog handler = new ConfirmDialog(activity);
                handler.show(holder.dividerView, onSuccess, onDone);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        // With a null parent, layout params on the root of card_layout_4 are ignored until the
        // RecyclerView attaches the view.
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
