/*
 * Serves two paths that share the activity for strings and dialog display. As a dialog, its two
 * layout areas call the listener. Through show(), it builds a separate anchored popup: cancel
 * closes the popup and runs cancelRunnable, while confirm closes it and asks again in a warning
 * alert before running confirmRunnable. The popup is kept in popupWindow, so each show() first
 * closes the one before.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Two-button dialog. Mode 1 replaces the message text, and each button forwards to the listener.
 * Built with the activity alone, it is the remove-message popup shown by show(anchor, ...).
 */
public final class ConfirmDialog extends AlertDialogBase {
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it 0, so the
     * layout's own message text is kept.
     */
    private int mode;
    private ToolbarActivity activity;
    PopupWindow popupWindow;

    /**
     * May stay null; each button checks it first, so a click then has no effect from this class.
     */
    public ConfirmListener listener;

    public ConfirmDialog(final ToolbarActivity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    public ConfirmDialog(ToolbarActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ev);
        if (this.mode == 1) {
            ((TextView) this.findViewById(R.id.fj)).setText(this.activity.getString(R.string.cq));
        }

        ((ViewGroup) this.findViewById(R.id.ln)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The R.id.ln area maps to onDismiss and R.id.d7 to onConfirm; neither handler
                // closes the dialog itself.
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onDismiss();
                }
            }
        });

        ((ViewGroup) this.findViewById(R.id.d7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onConfirm();
                }
            }
        });
    }

    public final void show(View anchor, Runnable cancelRunnable, Runnable confirmRunnable) {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        View popupView = LayoutInflater.from(this.activity).inflate(R.layout.optimizer_dialog_remove_message_layout, null);
        // Measured up front because the drop-down x offset below needs the popup's width before it
        // is shown.
        popupView.measure(-2, -2);
        popupView.findViewById(R.id.optimizer_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                popupWindow.dismiss();
                if (cancelRunnable != null) {
                    cancelRunnable.run();
                }
            }
        });
        popupView.findViewById(R.id.optimizer_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The popup closes first, then the activity shows a warning alert; only its
                // positive button runs confirmRunnable, and the negative one just closes it.
                popupWindow.dismiss();
                ConfirmDialog confirmDialog = ConfirmDialog.this;
                final Runnable runnable = confirmRunnable;
                confirmDialog.activity.showDialog(new AlertDialogBase.AlertDialogBuilder(confirmDialog.activity).setMessage(confirmDialog.activity.getString(R.string.optimizer_disable_warning)).setNegativeButton(confirmDialog.activity.getString(R.string.main_message_no), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(confirmDialog.activity.getString(R.string.main_message_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }).create());
            }
        });
        this.popupWindow = new PopupWindow(popupView);
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= 21) {
            this.popupWindow.setElevation(ScreenUtils.dpToPx(6));
        }
        // The x offset is arrow margin plus arrow size minus popup width, so the popup extends
        // left from the anchor and overlaps it only by margin plus size. The y offset lifts it by
        // margin plus vertical padding. Example: margin 8 px, size 12 px and width 200 px give x =
        // -180; with 10 px padding, y = -18.
        this.popupWindow.showAsDropDown(anchor, (this.activity.getResources().getDimensionPixelOffset(R.dimen.remove_message_dialog_arrow_margin) + this.activity.getResources().getDimensionPixelOffset(R.dimen.remove_message_dialog_arrow_size)) - popupView.getMeasuredWidth(), (-this.activity.getResources().getDimensionPixelOffset(R.dimen.remove_message_dialog_arrow_margin)) - this.activity.getResources().getDimensionPixelOffset(R.dimen.remove_message_dialog_item_vertical_padding));
    }

    public interface ConfirmListener {
        void onDismiss();

        void onConfirm();
    }
}
