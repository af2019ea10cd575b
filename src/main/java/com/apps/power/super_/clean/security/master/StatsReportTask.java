/*
 * Builds a statistics event describing the app, the device and an optional purchase event. It
 * POSTs the event to a stats server on whatever thread runs this task, then hands the outcome to
 * the StatsReporter's report methods. App and device fields are always included, and event fields
 * only when the reporter has an event. Customer id, country, time zone and customer info are added
 * only when customer tracking is enabled. A reply counts as success only when its meta.code is
 * 200.
 */
package com.apps.power.super_.clean.security.master;

import android.os.Build;
import android.text.TextUtils;

import com.apps.power.clean.security.master.AppContextProvider;
import com.apps.power.clean.security.master.AppInfo;
import com.apps.power.clean.security.master.BillingError;
import com.apps.power.clean.security.master.DeviceUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

final class StatsReportTask implements Runnable {

    final StatsReporter reporter;

    StatsReportTask(StatsReporter statsReport) {
        this.reporter = statsReport;
    }

    @Override
    public final void run() {
        StatsReporter statsReporter = this.reporter;
        JSONObject json = new JSONObject();
        try {
            json.put("bundle_id", statsReporter.context.getPackageName());
            json.put("app_version", AppInfo.getVersionName());
            json.put("os_version", Build.VERSION.RELEASE);
            // event_time is wall-clock milliseconds since the epoch.
            json.put("event_time", System.currentTimeMillis());
            json.put("device_id", "");
            json.put("device_brand", Build.BRAND);
            json.put("device_type", DeviceUtils.isTablet(statsReporter.context) ? "tablet" : "phone");
            json.put("device_model", Build.MODEL);
            json.put("platform", "Android");
            json.put("source", "google");
            // A null event field is left out of the body, because JSONObject.put with a null value
            // removes the key.
            if (statsReporter.event != null) {
                json.put("product_id", statsReporter.event.productId);
                json.put("event_type", statsReporter.event.eventType);
                json.put("product_id", statsReporter.event.productId);
                json.put("event_type", statsReporter.event.eventType);
                json.put("internal_product_id", statsReporter.event.internalProductId);
                json.put("internal_product_info", statsReporter.event.internalProductInfo);
                json.put("activity_id", statsReporter.event.activityId);
                json.put("activity_info", statsReporter.event.activityInfo);
                json.put("quantity", statsReporter.event.quantity);
                json.put("previous_asset", statsReporter.event.previousAsset);
                json.put("current_asset", statsReporter.event.currentAsset);
            }
            if (AppContextProvider.isCustomerTrackingEnabled()) {
                if (AppContextProvider.getCustomerUserId() != null) {
                    json.put("customer_user_id", AppContextProvider.getCustomerUserId());
                }
                // The country code comes from RegionInfo: when it is empty, it is detected and
                // cached back into the shared instance. If detection also yields nothing, the
                // default locale's country is used. Either way the code is upper-cased, so "us"
                // becomes "US".
                RegionInfo instance = RegionInfo.getInstance();
                if (TextUtils.isEmpty(instance.countryCode)) {
                    instance.countryCode = instance.detectCountry();
                }
                json.put("country_code", (TextUtils.isEmpty(instance.countryCode) ? Locale.getDefault().getCountry().trim() : instance.countryCode).toUpperCase());
                // getRawOffset is in milliseconds, so dividing by 1000 sends seconds: UTC+8 gives
                // 28800000 / 1000 = 28800. Daylight saving is not included in the raw offset.
                json.put("device_time_zone", TimeZone.getDefault().getRawOffset() / 1000);
                if (AppContextProvider.getCustomerUserInfo() != null) {
                    json.put("customer_user_info", AppContextProvider.getCustomerUserInfo());
                }
            }
        } catch (JSONException e) {
            // A JSON failure is logged, and the partly built body is still sent.
            statsReporter.logger.log("err:" + e.getMessage());
        }
        JSONObject booked = json;
        // An empty app key selects the development endpoint; any other key selects the production
        // one.
        final String serverUrl = (Utils.isEmpty(AppContextProvider.getAppKey()) ? "http://dev-service.billing.example/iap/stats" : "https://service.billing.example/iap/stats");
        HttpRequest httpRequest = new HttpRequest(serverUrl, HttpConnection.Method.POST, booked);
        httpRequest.send();
        // A null JSON body or a missing meta.code is reported as "bad_response_received" with the
        // reply attached. Any meta code other than 200 is reported the same way, naming the code,
        // e.g. "meta=500 Server Response Error:".
        if (httpRequest.isSuccessful()) {
            JSONObject json1 = httpRequest.getJson();
            if (json1 == null) {
                statsReporter.report("bad_response_received", httpRequest.statusCode + " Server Response Json is null", null);
            } else {
                statsReporter.logger.log("connection succeeded, body:", json1.toString());
                int code;
                try {
                    code = json1.getJSONObject("meta").getInt("code");
                } catch (JSONException e2) {
                    statsReporter.report("bad_response_received", httpRequest.statusCode + "Server Response Json exception:" + e2.getMessage(), json1);
                    return;
                }
                statsReporter.logger.log("meta code:", String.valueOf(code));
                if (code == 200) {
                    // A null error signals success to the reporter.
                    statsReporter.report(null);
                } else {
                    statsReporter.report("bad_response_received", "meta=" + code + " Server Response Error:", json1);
                }
            }
        } else {
            // A missing request error is replaced by "bad_response_received" carrying the
            // request's error message.
            BillingError error = httpRequest.getError();
            statsReporter.logger.log("connection failed: " + error);
            BillingError billingError;
            if (error == null) {
                billingError = new BillingError("bad_response_received", httpRequest.errorMessage);
            } else {
                billingError = error;
            }
            statsReporter.report(billingError);
        }
    }
}
