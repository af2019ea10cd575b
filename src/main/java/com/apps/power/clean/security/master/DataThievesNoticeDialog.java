/*
 * Shows a notice dialog with a title and a message and, for type 0 or 1, an action button. Type 0
 * labels the button with one string. Type 1 uses a different label and makes the button flash five
 * times to draw attention. Any other type sets only the title and the message.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.bridazo.test.view.FlashButton;

public final class DataThievesNoticeDialog extends BaseDialog {
    private String message;
    private String title;
    private int type;

    /**
     * The body is empty and does not call super, so the back key does not close this dialog.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131493310);
        ((TextView) findViewById(R.id.title)).setText(this.title);
        ((TextView) findViewById(2131361890)).setText(this.message);
        // Both handled types stop outside touches from closing the dialog and reveal the same
        // extra view before setting up the button.
        switch (this.type) {
            case 0:
                setCanceledOnTouchOutside(false);
                findViewById(2131362061).setVisibility(0);
                FlashButton flashButton = (FlashButton) findViewById(2131362019);
                flashButton.setText(getContext().getString(2131821379));
                flashButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                    }
                });
                findViewById(2131361893).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                    }
                });
                return;
            case 1:
                setCanceledOnTouchOutside(false);
                findViewById(2131362061).setVisibility(0);
                FlashButton flashButton2 = (FlashButton) findViewById(2131362019);
                flashButton2.setText(getContext().getString(2131821398));
                // The repeat count is set before startFlash is called, so the flash runs for five
                // repeats.
                flashButton2.setRepeatCount(5);
                flashButton2.startFlash();
                flashButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                    }
                });
                findViewById(2131361893).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                    }
                });
                return;
            default:
                return;
        }
    }

    protected DataThievesNoticeDialog() {
        super(null);
    }
}
