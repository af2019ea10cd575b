/*
 * Builds AdError values for the ad loading code. Fixed library codes map to fixed messages, and
 * vendor SDK failures are wrapped under code 90 with the vendor name as the extras key.
 * describeError turns an error into a short string of at most 35 characters, whose detail part is
 * filled only for code 90.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdErrors {
    /**
     * Codes without a case here, such as 5 or 9, fall through with an empty message rather than
     * failing. For example, 4 gives "Loader loads timeout" and 7 gives code 7 with "".
     */
    public static AdError createErrorByCode(int code) {
        String message = "";
        switch (code) {
            case 1:
                message = "Calling load() method with null listener or count <= 0";
                break;
            case 2:
                message = "Placement name not found or is deactivated";
                break;
            case 3:
                message = "No adItem found in placement";
                break;
            case 4:
                message = "Loader loads timeout";
                break;
            case 11:
                message = "Adapter not imported or initialize failed";
                break;
            case 12:
                message = "Network not reachable";
                break;
            case 13:
                message = "Network type forbidden";
                break;
            case 14:
                message = "Reach the frequency cap";
                break;
            case 15:
                message = "App id or Ad id setting incorrect";
                break;
            case 16:
                message = "Unsupported banner AdSize";
                break;
            case 17:
                message = "Invalid mediateVendor config";
                break;
            case 18:
                message = "Adapter already loaded";
                break;
            case 19:
                message = "Adapter request timeout";
                break;
            case 20:
                message = "Request finished but no ad returned";
                break;
            case 21:
                message = "NativeAd resource load failed";
                break;
            case 22:
                message = "Adapter is initialize failed";
                break;
        }
        return createError(code, message);
    }

    public static AdError createError(int code, String description) {
        return new AdError(code, description);
    }

    /**
     * Only the text chosen for errCode is kept, not errCode itself. Codes 1, 2 and 3 get their own
     * text; any other value, including 0 or a negative, becomes "Internal error", stored under the
     * vendor key.
     */
    public static AdError createVendorErrorCode(String vendor, int errCode) {
        String msg;
        switch (errCode) {
            case 1:
                msg = "Invalid request";
                break;
            case 2:
                msg = "Network error";
                break;
            case 3:
                msg = "No fill";
                break;
            default:
                msg = "Internal error";
                break;
        }
        Map<String, Object> ex = new HashMap<>();
        ex.put(vendor, msg);
        return new AdError(90, "3rd SDK internal error", ex);
    }

    public static AdError createVendorError(String vendor, String errInfo) {
        Map<String, Object> ex = null;
        // TextUtils.isEmpty treats null and "" alike, so an empty or null vendor leaves the extras
        // null and errInfo is dropped.
        if (!TextUtils.isEmpty(vendor)) {
            ex = new HashMap<>();
            ex.put(vendor, errInfo);
        }
        return new AdError(90, "3rd SDK internal error", ex);
    }

    /**
     * Example: code 90 with extras {v: "No fill"} gives "90@#No fill", and a 40-character value is
     * cut to its first 30, giving 34 characters. Other codes print only the number. Entries follow
     * HashMap order, which is not fixed, and the whole result is cut to 35 characters.
     */
    public static String describeError(AdError error) {
        StringBuilder builder = new StringBuilder();
        builder.append(error.code);
        if (error.getExtras() != null && !error.getExtras().isEmpty() && error.code == 90) {
            for (Map.Entry<String, Object> entry : error.getExtras().entrySet()) {
                if (entry.getValue() == null) {
                    builder.append("@#null");
                } else if (entry.getValue().toString().length() >= 30) {
                    builder.append("@#").append(entry.getValue().toString(), 0, 30);
                } else {
                    builder.append("@#").append(entry.getValue());
                }
            }
        }
        if (builder.toString().length() >= 35) {
            return builder.toString().substring(0, 35);
        }
        return builder.toString();
    }
}
