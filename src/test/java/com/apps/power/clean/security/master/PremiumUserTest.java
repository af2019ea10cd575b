package com.apps.power.clean.security.master;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paid side of removing ads (its own class: the app keeps its purchase state in process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PremiumUserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Test only: the store says the lifetime product is owned, and the receipt server on this machine accepts it.
     * Through the dialog's lifetime button the app then verifies the receipt and treats the user as premium.
     */
    @Test
    public void ownedAndVerifiedPurchaseMakesThePremiumUser() throws Exception {
        HttpServer receipts = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receipts.createContext("/receipt/verify", exchange -> {
            byte[] body = "{\"meta\":{\"code\":200,\"success_type\":\"Valid\"},\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        receipts.start();
        AppContextProvider.verifyUrlOverride = "http://127.0.0.1:" + receipts.getAddress().getPort() + "/receipt/verify";
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Billing"), new PaidStore(app.getPackageName()));
        try {
            onMain(AdManager::init);
            for (int i = 0; i < 200 && !(AdManager.isIapReady() && AdManager.isRemoveAdsAvailable()); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                RemoveAdsTest.sleep();
            }
            final MainActivity[] main = new MainActivity[1];
            onMain(() -> main[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
            RemoveAdsTest.tapDrawerItem(main[0], 8);
            final RemoveAdsDialog dialog = (RemoveAdsDialog) ShadowDialog.getLatestDialog();
            final ViewGroup content = (ViewGroup) ((TextView) RemoveAdsTest.findText(dialog.getWindow().getDecorView(),
                    app.getString(R.string.remove_ads_message))).getParent();
            onMain(() -> ((Button) content.getChildAt(1)).performClick());
            for (int i = 0; i < 200 && !AdManager.isAdFree(); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                RemoveAdsTest.sleep();
                AdManager.purchaseSync();
            }
            assertTrue(AdManager.isAdFree());
        } finally {
            receipts.stop(0);
        }
    }

    /** Test-only paid store: it owns the lifetime remove-ads product. */
    static final class PaidStore extends Binder implements BillingService {
        private final String packageName;

        PaidStore(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            return new BillingService.Unpaid().getBuyIntent(apiVersion, packageName, sku, type, payload);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, List<String> oldSkus, String sku, String type,
                                   String payload) {
            return new BillingService.Unpaid().getBuyIntent(apiVersion, packageName, oldSkus, sku, type, payload);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle owned = new BillingService.Unpaid().getPurchases(apiVersion, packageName, type, continuationToken);
            if ("inapp".equals(type)) {
                owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(AdManager.LIFETIME_PRODUCT_ID);
                owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"" + AdManager.LIFETIME_PRODUCT_ID
                        + "\",\"packageName\":\"" + this.packageName + "\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}");
                owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("signature-1");
            }
            return owned;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 8;
        }
    }
}
