/*
 * Shows one promotional article per visit, picked by a stored counter that is read and then
 * advanced, so each new open moves to the next article in order. onCreate sets up the toolbar and
 * bumps the counter. It logs a "shown" event when the caller passed a source type, then inflates
 * the chosen article layout into the scroll view and styles its title and body with spans. Tapping
 * a link span opens the store page through PromotionLinkOpener and logs a click event; the home
 * button just finishes.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutArticleActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_article);
        ScrollView scrollView = (ScrollView) findViewById(R.id.article_root);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.boost_primary_text));
        toolbar.setTitle(getString(R.string.promotion_about_us));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A counter that was never stored reads as 0. Example: the first open reads 0, stores 1
        // and shows the app lock article. The second reads 1, stores 2 and shows fast charging.
        // From the third open on, the switch hits default and only the toolbar is shown.
        int unreadArticleIndex = CrossPromotionPrefs.PendantPromotionPrefs.getInt("PREF_KEY_UNREAD_ARTICLE_INDEX");
        CrossPromotionPrefs.PendantPromotionPrefs.putInt("PREF_KEY_UNREAD_ARTICLE_INDEX", unreadArticleIndex + 1);

        // Kept final so the click spans can capture it; when it is null, both the shown and the
        // clicked events are skipped.
        final String sourceType = getIntent().getStringExtra("EXTRA_KEY_SOURCE_TYPE");
        if (sourceType != null) {
            Analytics.logEvent("CrossPromotion_Article_Shown",
                    new String[]{"from", sourceType, "ArticleType", String.valueOf(unreadArticleIndex)});
        }

        switch (unreadArticleIndex) {
            case ARTICLE_APPLOCK:
                // The inflated layout supplies the article_title and article views looked up
                // below, so it must be added before those findViewById calls.
                scrollView.addView(LayoutInflater.from(this).inflate(R.layout.article_applock, null));

                SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.promotion_article_applock_title));
                // Span offsets are fixed character positions in the localized string. setSpan
                // throws IndexOutOfBoundsException if the string is shorter than the end index,
                // here 39.
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(20)), 0, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView textView = (TextView) findViewById(R.id.article_title);
                textView.setText(builder);

                // The same builder is reused for the body text once the title has been handed to
                // its TextView.
                builder.clear();
                builder.append(getString(R.string.promotion_article_applock_content));
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 389, 435, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The ImageSpan draws the link icon in place of the single character at position
                // 436.
                builder.setSpan(new ImageSpan(this, R.drawable.ic_about_article_link_icon), 436, 437, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PromotionLinkOpener.openPromotionLink(AboutArticleActivity.this, "Article1");
                        if (sourceType != null) {
                            Analytics.logEvent("CrossPromotion_Article_GPLink_Clicked",
                                    new String[]{"from", sourceType, "ArticleType", String.valueOf(ARTICLE_APPLOCK)});
                        }
                    }
                }, 1078, 1148, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView articleApplockTextView = (TextView) findViewById(R.id.article);
                articleApplockTextView.setText(builder);
                // LinkMovementMethod is what routes taps to a ClickableSpan; without it the link
                // text would not react.
                articleApplockTextView.setMovementMethod(LinkMovementMethod.getInstance());

                break;
            case ARTICLE_FAST_CHARGING:
                scrollView.addView(LayoutInflater.from(this).inflate(R.layout.article_fastcharging, null));

                SpannableStringBuilder fastChargingTitleStringBuilder = new SpannableStringBuilder(getString(R.string.promotion_article_fastcharging_title));
                fastChargingTitleStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fastChargingTitleStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(20)), 0, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView textColorChange = (TextView) findViewById(R.id.article_title);
                textColorChange.setText(fastChargingTitleStringBuilder);

                fastChargingTitleStringBuilder.clear();
                fastChargingTitleStringBuilder.append(getString(R.string.promotion_article_fastcharging_content));
                fastChargingTitleStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PromotionLinkOpener.openPromotionLink(AboutArticleActivity.this, "Article2");
                        if (sourceType != null) {
                            Analytics.logEvent("CrossPromotion_Article_GPLink_Clicked",
                                    new String[]{"from", sourceType, "ArticleType", String.valueOf(ARTICLE_FAST_CHARGING)});
                        }
                    }
                }, 458, 526, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Looked up by a raw numeric id rather than through R.id, so the fast-charging
                // layout must contain a view with that id, or setText below throws
                // NullPointerException.
                TextView articleFastChargingTextView = (TextView) findViewById(2131363795);
                articleFastChargingTextView.setText(fastChargingTitleStringBuilder);
                articleFastChargingTextView.setMovementMethod(LinkMovementMethod.getInstance());
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishes on the up arrow and still passes the event on to the superclass.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compared against the stored counter; any higher counter matches neither value.
     */
    private static final int ARTICLE_APPLOCK = 0;
    private static final int ARTICLE_FAST_CHARGING = 1;
}
