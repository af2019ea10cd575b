/*
 * Shows the terms of service page in a WebView under a toolbar whose navigation finishes the
 * screen. Loads skip the cache and run with JavaScript enabled. A load error shows an error
 * layout, and its retry button hides it and loads the page again. Followed links stay in the same
 * WebView. This screen uses the same layout and behaviour as the privacy policy screen, except
 * that the layer type is left untouched.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * Activity For Term Of Service
 *
 */
public class TermOfServiceActivity extends ToolbarActivity {

    /**
     * Read from the application context once, at class load, so AppContext has to be ready before
     * this class is first touched.
     */
    private static final String TERMS_OF_SERVICE_URL = AppContext.getContext().getString(R.string.terms_of_service_url);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the privacy policy layout, so it relies on the toolbar, web_view, error_layout
        // and retry ids from that layout.
        setContentView(R.layout.activity_privacy_policy);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.terms_of_service));
        // The toolbar's own navigation click ends the screen, so the up arrow needs no
        // onOptionsItemSelected handling here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final View errorView = findViewById(R.id.error_layout);
        final WebView webView = (WebView) this.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //no cache
        webView.setWebViewClient(new WebViewClient() {
            // Both error callbacks reveal the same error layout, and the request-based one below
            // limits this to main-frame failures.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on sub-resources such as images or scripts leave the page on screen.
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(TERMS_OF_SERVICE_URL);
        ((Button) findViewById(R.id.retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before reloading, so the layout comes back only if this new attempt
                // fails.
                errorView.setVisibility(View.INVISIBLE);
                webView.loadUrl(TERMS_OF_SERVICE_URL);
            }
        });
    }

}
