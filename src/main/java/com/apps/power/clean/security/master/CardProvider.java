/*
 * Defines an issue card shown in a RecyclerView grid. The card reports its layout and span,
 * creates and binds its own holder, can fix the issue directly, and reports the user's actions to
 * the host through the listener.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;

public interface CardProvider<VH extends RecyclerView.ViewHolder> {

	interface CardActionListener {
		void onConfirmed();

		void onCompleted();

		void onActionClicked();

		void onActionFinished();

		void onDismissed();
	}

	/**
	 * Each fix shown here calls onComplete(true) before it returns, whether the work is done
	 * inline or on a started thread.
	 */
	interface CardAddCallback {

		void onComplete(boolean success);
	}

	String getName();

	int getSpanSize();

	VH createViewHolder(ToolbarActivity toolbarActivity);

	int getLayoutRes();

	void bindCard(ToolbarActivity toolbarActivity, RecyclerView.ViewHolder vh, CardActionListener cardActionListener);

	void fix(ToolbarActivity toolbarActivity, CardAddCallback fixIssueCallback);

	// True when the issue no longer applies
	boolean shouldShow(ToolbarActivity toolbarActivity);

	void onShown();

	void onHidden();

	boolean isDismissible();
}
