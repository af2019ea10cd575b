/*
 * Renders the browsing-history danger card and acts on it. The card is two columns wide and bound
 * to a DangerCardHolder. A tap on the card or its time view clears data on a background thread and
 * zeroes the stored count. The divider opens a ConfirmDialog, and its completion marks the issue
 * so it is not shown again. Once the count is 0, shouldShow reports the issue resolved, and
 * BrowsingHistoryIssueFactory stops offering it.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class BrowsingHistoryIssue implements CardProvider {
	@Override
	public final int getSpanSize() {
		return 2;
	}

	@Override
	public final void bindCard(final ToolbarActivity activity, RecyclerView.ViewHolder vh, final CardActionListener listener) {
		// Any other holder type is ignored without error, so the holder passed in must come from
		// createViewHolder.
		if (vh instanceof DangerCardHolder) {
			final DangerCardHolder holder = (DangerCardHolder) vh;
			int count;
			count = AppFilterFactory.getBrowsingHistoryCount(AppContext.getContext());
			holder.iconView.setImageResource(2131231813);
			holder.iconBadge.setVisibility(View.VISIBLE);
			holder.titleView.setText(activity.getString(2131821682));
			holder.summaryView.setVisibility(View.GONE);
			// The count read above is the format argument of the detail string; a stored count of
			// 12, for example, is formatted into that text.
			holder.detailView.setText(activity.getString(2131821681, count));
			holder.timeView.setText(activity.getString(2131820808));

			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (listener != null) {
						listener.onActionClicked();
					}

					// The clear runs on a new thread so the tap does not block the UI;
					// onActionFinished below runs right after start() and does not wait for that
					// thread.
					new Thread(new Runnable() {
						@Override
						public final void run() {
							ScanSettings.clearChromeBookmarks();
							AppFilterFactory.setBrowsingHistoryCount(AppContext.getContext(), 0);
						}
					}).start();

					if (listener != null) {
						listener.onActionFinished();
					}
					EventTracker.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "Browsing history"});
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
							// Runs only when the dialog's second callback fires, after
							// listener.onCompleted; BrowsingHistoryIssueFactory checks this same
							// key through ScanSettings.shouldShowIssue.
							ScanSettings.markNeverShow("SECURITY_ISSUE_TYPE_BROWSING_HISTORY");
						}
					});
				}
			});
		}
	}

	@Override
	public final void fix(ToolbarActivity activity, CardProvider.CardAddCallback callback) {
		// Same background clear as a card tap; callback.onComplete(true) is called as soon as the
		// thread starts.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				ScanSettings.clearChromeBookmarks();
				AppFilterFactory.setBrowsingHistoryCount(AppContext.getContext(), 0);
			}
		}).start();
		callback.onComplete(true);
	}

	@Override
	public final boolean shouldShow(ToolbarActivity activity) {
		// True once the count is zero or negative, the same test BrowsingHistoryCardFactory uses.
		return AppFilterFactory.getBrowsingHistoryCount(AppContext.getContext()) <= 0;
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
		return "BrowsingHistory";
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
