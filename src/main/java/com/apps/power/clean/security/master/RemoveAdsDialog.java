package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The drawer's "remove ads" offer: one button per plan. A tap starts the purchase through the IAP
 * service; the dialog closes on success and tells the user when it fails.
 */
public final class RemoveAdsDialog extends BaseDialog {
    private static final String[] PLAN_IDS = {AdManager.LIFETIME_PRODUCT_ID, AdManager.ANNUAL_PRODUCT_ID,
            AdManager.QUARTERLY_PRODUCT_ID, AdManager.MONTHLY_PRODUCT_ID};
    private static final int[] PLAN_TYPES = {PurchaseEnums.ProductType.NON_CONSUMABLE, PurchaseEnums.ProductType.SUBS,
            PurchaseEnums.ProductType.SUBS, PurchaseEnums.ProductType.SUBS};
    private static final int[] PLAN_LABELS = {R.string.remove_ads_plan_lifetime, R.string.remove_ads_plan_annual,
            R.string.remove_ads_plan_quarterly, R.string.remove_ads_plan_monthly};
    private static final String[] PLAN_NAMES = {"Lifetime", "Annual", "Quarterly", "Monthly"};

    private TextView statusView;

    public RemoveAdsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        statusView = new TextView(context);
        statusView.setText(R.string.remove_ads_message);
        content.addView(statusView);
        for (int i = 0; i < PLAN_IDS.length; i++) {
            final int plan = i;
            Button button = new Button(context);
            button.setText(PLAN_LABELS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(plan);
                }
            });
            content.addView(button);
        }
        setTitle(R.string.setting_option_remove_ad);
        setView(content);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        super.onCreate(savedInstanceState);
    }

    void buy(final int plan) {
        EventTracker.logEvent("RemoveAds_Purchase_Clicked", "PurchaseType", PLAN_NAMES[plan]);
        AdManager.purchase(PLAN_IDS[plan], PLAN_TYPES[plan], new PurchaseEnums.PurchaseCallback() {
            @Override
            public void onSuccess(BillingError error) {
                if (error != null) {
                    onFailure(error);
                    return;
                }
                EventTracker.logEvent("RemoveAds_Purchase_Success", "PurchaseType", PLAN_NAMES[plan]);
                AdManager.purchaseSync();
                dismiss();
            }

            @Override
            public void onFailure(BillingError error) {
                EventTracker.logEvent("RemoveAds_Purchase_Failed", "Reason", error == null ? "" : error.getCode());
                Toast.makeText(getContext(), R.string.remove_ads_failed, Toast.LENGTH_LONG).show();
                if (statusView != null) {
                    statusView.setText(R.string.remove_ads_failed);
                }
            }

            @Override
            public void showLoading() {
                if (statusView != null) {
                    statusView.setText(R.string.remove_ads_verifying);
                }
            }

            @Override
            public void hideLoading() {
                if (statusView != null) {
                    statusView.setText(R.string.remove_ads_message);
                }
            }
        });
    }
}
