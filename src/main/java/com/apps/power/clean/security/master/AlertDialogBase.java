package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The app's alert dialog. Subclasses set their own content view in onCreate; plain alerts are
 * built with AlertDialogBuilder, which collects the parts in params and applies them in create().
 */
public class AlertDialogBase extends AlertDialog {

    public AlertDialogBase(Context context) {
        super(context);
    }

    /**
     * The parts of an alert collected before create().
     */
    public static final class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public View view;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener neutralListener;
        /** Icon resource shown beside the title; 0 shows none. */
        public int theme;
        public boolean cancelable = true;

        AlertParams(Context context) {
            this.context = context;
        }
    }

    public static class AlertDialogBuilder {
        public AlertParams params;

        public AlertDialogBuilder(Context context) {
            this.params = new AlertParams(context);
        }

        /** Starts over with empty parts. */
        public AlertDialogBuilder init() {
            this.params = new AlertParams(this.params.context);
            return this;
        }

        /** Back to the default behaviour: the alert can be cancelled. */
        public AlertDialogBuilder setDefaults() {
            this.params.cancelable = true;
            return this;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public AlertDialogBuilder setTitle(int titleId) {
            this.params.title = this.params.context.getText(titleId);
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageId) {
            this.params.message = this.params.context.getText(messageId);
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            this.params.view = view;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.positiveText = text;
            this.params.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(this.params.context.getText(textId), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.negativeText = text;
            this.params.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(this.params.context.getText(textId), listener);
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public BaseDialog create() {
            AlertParams p = this.params;
            BaseDialog dialog = new BaseDialog(p.context);
            if (p.title != null) {
                dialog.setTitle(p.title);
            }
            if (p.theme != 0) {
                dialog.setIcon(p.theme);
            }
            if (p.message != null) {
                dialog.setMessage(p.message);
            }
            if (p.view != null) {
                dialog.setView(p.view);
            }
            if (p.positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, p.positiveText, p.positiveListener);
            }
            if (p.negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, p.negativeText, p.negativeListener);
            }
            if (p.neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, p.neutralText, p.neutralListener);
            }
            dialog.setCancelable(p.cancelable);
            return dialog;
        }
    }
}
