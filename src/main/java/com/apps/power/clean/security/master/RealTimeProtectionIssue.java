/*
 * Renders the real-time protection danger card, a two-column card bound to a DangerCardHolder. A
 * tap on the card or its time view turns protection on through AppPackageHelper. The divider opens
 * a ConfirmDialog whose completion marks the issue so it is not shown again. Once protection reads
 * as enabled, shouldShow reports the issue resolved.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class RealTimeProtectionIssue implements CardProvider {
	@Override
	public final int getSpanSize() {
		return 2;
	}

	@Override
	public final void bindCard(final ToolbarActivity activity, RecyclerView.ViewHolder vh, final CardActionListener listener) {
		// Any other holder type is ignored without error, so the holder must come from
		// createViewHolder.
		if (vh instanceof DangerCardHolder) {
			final DangerCardHolder holder = (DangerCardHolder) vh;

			holder.iconView.setImageResource(2131231820);
			holder.iconBadge.setVisibility(View.VISIBLE);
			holder.titleView.setText(2131821694);
			holder.summaryView.setVisibility(View.GONE);
			holder.detailView.setText(2131821693);
			holder.timeView.setText(2131821007);

			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (listener != null) {
						listener.onActionClicked();
					}
					// The enable call runs inline on the UI thread, so onActionFinished is called
					// only after it returns.
					AppPackageHelper.setRealTimeProtection(AppContext.getContext(), true);

					if (listener != null) {
						listener.onActionFinished();
					}
					EventTracker.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "Real-time protection"});
				}
			};

			holder.itemView.setOnClickListener(clickListener);
			holder.timeView.setOnClickListener(clickListener);

			holder.dividerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					new ConfirmDialog(activity).show(holder.dividerView, new Runnable() {
						@Override
						public final void run() {
							if (listener != null) {
								listener.onConfirmed();
							}
						}
					}, new Runnable() {
						@Override
						public final void run() {
							if (listener != null) {
								listener.onCompleted();
							}
							// Runs only after listener.onCompleted, when the dialog's second
							// callback fires; RealTimeProtectionIssueFactory checks this same key.
							ScanSettings.markNeverShow("SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION");
						}
					});
				}
			});
		}
	}

	@Override
	public final void fix(ToolbarActivity activity, CardProvider.CardAddCallback callback) {
		AppPackageHelper.setRealTimeProtection(AppContext.getContext(), true);
		// Enables protection and then reports success at once, without checking the new state.
		callback.onComplete(true);
	}

	@Override
	public final boolean shouldShow(ToolbarActivity activity) {
		// Reads the flag back through AppFilterFactory; true means the issue no longer applies.
		return AppFilterFactory.isRealTimeProtectionEnabled(AppContext.getContext());
	}

	@Override
	public final int getLayoutRes() {
		return 2131493354;
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
		View view = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
		return new DangerCardHolder(view);
	}

	@Override
	public final String getName() {
		return "RealTimeProtection";
	}

	@Override
	public final void onShown() {
	}

	@Override
	public final void onHidden() {
	}

	@Override
	public final boolean isDismissible() {
		return true;
	}
}
