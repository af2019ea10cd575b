/*
 * List row for a permission toggle whose title is filled with "Max". Binding shows the stored
 * permission state. A tap builds a fresh EngineUpdateChecker whose callback stores the outcome and
 * shows it on the toggle. If the toggle is already on, the tap starts the engine through
 * SecurityManager with a ScanProgressCallback that wraps that checker. If it is off, the tap shows
 * a confirmation dialog wired to the checker and queues the dialog on it. isVisible returns false,
 * and release dismisses and clears the queued dialogs of the latest checker.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 权限授权类型
 */
public final class PermissionPromptCardType implements AdapterItem {

    /**
     * Checker from the latest tap. It is replaced on every click and read by release to reach its
     * dialogs.
     */
    EngineUpdateChecker engineUpdateChecker;

    @Override public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SwitchViewHolder(SwitchViewHolder.createView(context));
    }

    @Override public final boolean isVisible() {
        return false;
    }

    @Override public final int getViewType() {
        return SwitchViewHolder.getLayoutId();
    }

    @Override public final void bindViewHolder(final Context context, SectionedAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SwitchViewHolder) {
            final SwitchViewHolder holder = (SwitchViewHolder) viewHolder;
            // The same string resource is filled with "Max" here and in the dialog title below.
            holder.titleView.setText(context.getString(R.string.short_permission_setting_label, "Max"));
            holder.toggle.setChecked(AppPackageHelper.isPermissionEnabled(context));
            // Sets full opacity on every bind, so a reused holder shows at alpha 1 whatever value
            // it held before.
            holder.container.setAlpha(1.0f);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View view) {
                    // The cast needs an Activity context; binding with any other context makes the
                    // click throw ClassCastException.
                    engineUpdateChecker = new EngineUpdateChecker((Activity) context, new EngineUpdateChecker.ResultCallback() {
                        @Override public final void onResult(boolean isSuccess) {
                            // Success stores true and checks the toggle, failure stores false and
                            // unchecks it, so the switch follows the result rather than the tap.
                            if (isSuccess) {
                                AppPackageHelper.setPermissionEnabled(context, true);
                                holder.toggle.setChecked(true);
                            } else {
                                AppPackageHelper.setPermissionEnabled(context, false);
                                holder.toggle.setChecked(false);
                            }
                        }
                    });
                    // The tap never flips the toggle itself; its current state only picks the
                    // branch, and the callback sets the final state.
                    if (holder.toggle.isChecked()) {
                        EngineUpdateChecker checker = engineUpdateChecker;
                        SecurityManager.SingletonHolder.getInstance().startEngine(1, new ScanProgressCallback(checker));
                    } else {
                        // 弹出授权确认对话框
                        EngineUpdateChecker checker = engineUpdateChecker;
                        ManagedConfirmDialog dialog = new ManagedConfirmDialog(checker.activity,
                                checker.activity.getString(R.string.short_permission_setting_label, "Max"),
                                checker.activity.getString(R.string.short_permission_setting_sub_label, "Max"),
                                checker.activity.getString(R.string.dialog_button_label),
                                checker.activity.getString(R.string.short_permission_dialog_button_label));
                        // Both button listeners are given the checker and this dialog.
                        dialog.positiveListener = new RetryClickListener(checker, dialog);
                        dialog.negativeListener = new DismissClickListener(checker, dialog);
                        dialog.show();
                        // Queued after show so that release can dismiss it if the list is torn
                        // down while the dialog is still open.
                        checker.enqueueDialog(dialog);
                    }
                }
            });
        }
    }

    @Override public final void release() {
        // Null before the first tap and after a previous release, so calling release again does
        // nothing.
        if (engineUpdateChecker != null) {
            EngineUpdateChecker checker = engineUpdateChecker;
            for (ManagedDialog dialog : checker.dialogs) {
                dialog.dismissDialog();
            }
            // The dialogs are dismissed before the queue is cleared and the checker dropped, so
            // none is left open or referenced.
            checker.dialogs.clear();
            engineUpdateChecker = null;
        }
    }
}
