/*
 * An alert dialog that shows one of two help texts, chosen by `firstTime`. Its button logs the
 * "DataThieves_Alert_Clicked" event and dismisses the dialog.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class HelpDialog extends AlertDialogBase {
    private boolean firstTime;

    protected HelpDialog(Context context, boolean firstTime) {
        super(context);
        this.firstTime = firstTime;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493092);
        TextView text = (TextView) findViewById(2131361890);
        // `WhoStealDataActivity` passes `true` when it shows the dialog automatically on start,
        // and `false` when the user opens it from the menu.
        if (firstTime) {
            text.setText(2131822009);
        } else {
            text.setText(2131822010);
        }
        this.findViewById(2131361888).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("DataThieves_Alert_Clicked");
                HelpDialog.this.dismiss();
            }
        });
    }
}
