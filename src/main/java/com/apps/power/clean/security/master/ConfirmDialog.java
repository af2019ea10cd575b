package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Two-button dialog. Mode 1 replaces the message text, and each button forwards to the listener.
 */
public final class ConfirmDialog extends AlertDialogBase {
    private int mode;
    private BaseActivity2 activity;

    public ConfirmListener listener;

    /**
     * Only mode 1 changes anything; other values keep the layout's text.
     */
    public ConfirmDialog(final BaseActivity2 activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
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
                // The listener is optional. The click handler does not close the dialog itself.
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

    public interface ConfirmListener {
        void onDismiss();

        void onConfirm();
    }
}
