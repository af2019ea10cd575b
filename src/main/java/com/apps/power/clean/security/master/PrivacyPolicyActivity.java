/*
 * Shows the privacy policy page in a WebView under a toolbar whose navigation closes the screen.
 * JavaScript is enabled and the cache is bypassed, so each load fetches the page again. A load
 * error reveals an error layout, and its retry button hides that layout and loads the same address
 * again. Links are followed inside the same WebView.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class PrivacyPolicyActivity extends ToolbarActivity {
    /**
     * Resolved once, when the class is loaded, so the first load and every retry use the same
     * string.
     */
    private static final String PRIVACY_POLICY_URL = BitmapUtils.getString(2131821431);


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBarHelper = this.getDelegate().getSupportActionBar();
        actionBarHelper.setDisplayHomeAsUpEnabled(true);
        actionBarHelper.setTitle(this.getString(R.string.menu_privacy_policy));
        // Navigation clicks finish the screen directly, without going through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                PrivacyPolicyActivity.this.finish();
            }
        });
        final View errorView = this.findViewById(R.id.error_layout);
        final WebView webView = (WebView)this.findViewById(R.id.web_view);
        if(Build.VERSION.SDK_INT >= 19) {
            // The layer type is changed only on API 19 and above, and older versions keep their
            // default.
            webView.setLayerType(1, null);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorView.setVisibility(View.VISIBLE);
            }

            // This callback checks isForMainFrame, so a failing sub-resource such as an image
            // leaves the page visible instead of covering it.
            public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(PRIVACY_POLICY_URL);
        ((Button)this.findViewById(R.id.retry)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The error layout is hidden before reloading, and a new failure shows it again
                // through the client above.
                errorView.setVisibility(View.INVISIBLE);
                webView.loadUrl(PRIVACY_POLICY_URL);
            }
        });
    }

}
