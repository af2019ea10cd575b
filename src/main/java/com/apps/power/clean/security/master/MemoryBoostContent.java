/*
 * Supplies a memory-usage promotion card in two forms: a smart-lock view from createView and an
 * app-lock view from createAdView, both built from the used-memory percentage passed to the
 * constructor. Each form highlights that percentage in its message, logs a view event and stores
 * the current time under PREF_KEY_MEMORY_LAST_DISPLAY_TIMESTAMP. MemoryContentFactory and
 * MemoryContentRule read that timestamp to space out displays. In the smart-lock view a click
 * registers a MemoryDynamicContent, reports "Memory" to the callback and, when a target Uri was
 * given, notifies observers of that Uri. In the app-lock view, both the close and the action
 * button show an AdOverlay, scan memory with the clean filter, then clean whatever the scan
 * returned.
 */
package com.apps.power.clean.security.master;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.module.memoryboost.recommendrule.MemoryDynamicContent;
import com.bridazo.test.view.FlashButton;

import java.util.List;

public final class MemoryBoostContent implements AppLockAdContent, SmartLockContent {
    /**
     * The used-memory percentage shown in both views, as computed by the callers from total and
     * available memory.
     */
    private int percent;

    /**
     * Set only through the two-argument constructor; when null, a click sends no content-change
     * notification.
     */
    String targetUri;

    public MemoryBoostContent(int percent) {
        this.percent = percent;
    }

    public MemoryBoostContent(int percent, String targetUri) {
        this.percent = percent;
        this.targetUri = targetUri;
    }

    /**
     * Writes the timestamp that the display-interval checks compare against; each view creation
     * counts as a display.
     */
    private static void updateLastDisplayTimestamp() {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_memory_content")
                .putLong("PREF_KEY_MEMORY_LAST_DISPLAY_TIMESTAMP", System.currentTimeMillis());
    }

    @Override
    public View createView(final ContentCallback callback) {
        Analytics.logEvent("Content_Viewed", "Placement_Content", "SmartLock_Memory");

        updateLastDisplayTimestamp();

        View rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.boost_applock_content, null);

        ImageView logoImageView = rootView.findViewById(R.id.content_logo);
        logoImageView.setImageDrawable(VectorDrawableCompat.create(AppContext.getContext().getResources(), R.drawable.applock_memory_promote, null));

        // The percentage is inserted as text such as "72%", and that same string is then searched
        // for so it can be styled.
        String msgStr = AppContext.getContext().getString(R.string.applock_content_memory_msg, String.valueOf(percent) + "%");
        SpannableString spannableString = new SpannableString(msgStr);
        int start = msgStr.indexOf(String.valueOf(percent) + "%");
        // indexOf returns -1 when the formatted message does not contain the exact string, and the
        // text is then shown unstyled. For percent 72 the string is "72%", so both spans cover
        // start to start+3.
        if (start >= 0) {
            spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), start, start + (String.valueOf(percent) + "%").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(AppContext.getContext().getResources().getColor(R.color.ad_content_red_text)), start, start + (String.valueOf(percent) + "%").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView msgTextView = rootView.findViewById(R.id.content_message_text);
        msgTextView.setText(spannableString);

        Button actionButton = rootView.findViewById(R.id.content_action_button);
        actionButton.setText(AppContext.getContext().getString(R.string.layouter_cmd_clean));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Content_Clicked", "Placement_Content", "SmartLock_Memory");

                // Registration comes before the callback, so the dynamic content is already in
                // place when the click is handled.
                ContentManager.registerDynamicContent(new MemoryDynamicContent());
                callback.onContentClicked("Memory");

                if (targetUri != null) {
                    // notifyChange with a null observer tells every observer registered for this
                    // Uri that its content changed.
                    AppContext.getContext().getContentResolver().notifyChange(Uri.parse(targetUri), null);
                }
            }
        });
        return rootView;
    }

    /**
     * show and onShown are empty; the card does no extra work when shown.
     */
    @Override
    public void show() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public String getContentName() {
        return "Memory";
    }

    @Override
    public View createAdView(final ContentCallback callback) {
        View memoryPromoteView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.memory_applock_done_view, null);

        TextView titleView = memoryPromoteView.findViewById(R.id.promote_content_title);
        TextView contentView = memoryPromoteView.findViewById(R.id.promote_content_content);
        AppCompatImageView logoView = memoryPromoteView.findViewById(R.id.promote_content_image);
        FlashButton actionButton = memoryPromoteView.findViewById(R.id.promote_content_button);

        titleView.setText(R.string.memory_applock_done_title);
        // The highlight is the percentage followed by the unit string; it is colored red only if
        // the formatted content contains it unchanged, otherwise plain text is set.
        String highlightString = String.valueOf(percent) + AppContext.getContext().getString(R.string.applock_done_level_hint_unit);
        String contentString = AppContext.getContext().getString(R.string.memory_applock_done_content, highlightString);
        int highlightStart = contentString.indexOf(highlightString);
        if (highlightStart < 0) {
            contentView.setText(contentString);
        } else {
            SpannableString spannableString = new SpannableString(contentString);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), highlightStart, highlightStart + highlightString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
        }

        logoView.setImageResource(R.drawable.memory_ad);

        View closeButton = memoryPromoteView.findViewById(R.id.promote_content_close);
        // The close button runs the same overlay, scan and clean steps as the action button below,
        // and reports the click the same way.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay hides itself when its callback reports either finish or back press.
                final AdOverlay dialog = new AdOverlay();
                dialog.show("AppLock_Memory", ScreenUtils.getString(R.string.memory_title),
                        ScreenUtils.getString(R.string.memory_cleaning_statement), new BoostCardView.Callback() {
                            @Override
                            public void onFinished() {
                                dialog.hide();
                            }

                            @Override
                            public void onBackPressed() {
                                dialog.hide();
                            }
                        });

                // The filter is set on the shared manager instance before startScan, so the scan
                // uses it.
                MemoryCleanManager.Holder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
                MemoryCleanManager.Holder.getInstance().startScan(new MemoryCleanManager.CleanListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int total, int current, HSAppMemory item) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A scan error empties the overlay message and no clean is started.
                        dialog.setMessage("");
                    }

                    @Override
                    public void onCompleted(final List<HSAppMemory> cleaned, long totalMemory) {
                        CharSequence cleanedMessage = "";

                        // With an empty scan result the message stays empty, but clean is still
                        // called with that empty list; otherwise only the formatted size at the
                        // front of the message is bolded.
                        if (!cleaned.isEmpty()) {
                            String usedMemory = new FileSizeFormatter(totalMemory).text;
                            cleanedMessage = new SpannableStringBuilder(usedMemory + " " + ScreenUtils.getString(R.string.memory_cleaned));
                            ((SpannableStringBuilder) cleanedMessage).setSpan(new StyleSpan(Typeface.BOLD), 0, usedMemory.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                        dialog.setMessage(cleanedMessage);

                        // The list passed in is the scan result itself, and the clean listener
                        // ignores every event.
                        MemoryCleanManager.Holder.getInstance().clean(cleaned, new MemoryCleanManager.CleanListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int total, int current, HSAppMemory item) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }

                            @Override
                            public void onCompleted(final List<HSAppMemory> cleaned, long totalMemory) {
                            }
                        }, null);
                    }
                });
                // The callback and the analytics event fire right after the scan starts, without
                // waiting for it to finish.
                callback.onContentClicked("Memory");
                Analytics.logEvent("Content_Clicked", "Placement_Content", "AppLock_Memory");

            }
        });
        actionButton.setText(R.string.memory_applock_done_button);
        // Same flow as the close button: overlay, filtered scan, clean of the scan result, then
        // callback and analytics.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AdOverlay dialog = new AdOverlay();
                dialog.show("AppLock_Memory", ScreenUtils.getString(R.string.memory_title),
                        ScreenUtils.getString(R.string.memory_cleaning_statement), new BoostCardView.Callback() {
                            @Override
                            public void onFinished() {
                                dialog.hide();
                            }

                            @Override
                            public void onBackPressed() {
                                dialog.hide();
                            }
                        });

                MemoryCleanManager.Holder.getInstance().setFilter(AppFilterConfig.createCleanFilter());
                MemoryCleanManager.Holder.getInstance().startScan(new MemoryCleanManager.CleanListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int total, int current, HSAppMemory item) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dialog.setMessage("");
                    }

                    @Override
                    public void onCompleted(final List<HSAppMemory> cleaned, long totalMemory) {
                        CharSequence cleanedMessage = "";

                        if (!cleaned.isEmpty()) {
                            String usedMemory = new FileSizeFormatter(totalMemory).text;
                            cleanedMessage = new SpannableStringBuilder(usedMemory + " " + ScreenUtils.getString(R.string.memory_cleaned));
                            ((SpannableStringBuilder) cleanedMessage).setSpan(new StyleSpan(Typeface.BOLD), 0, usedMemory.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                        dialog.setMessage(cleanedMessage);

                        MemoryCleanManager.Holder.getInstance().clean(cleaned, new MemoryCleanManager.CleanListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int total, int current, HSAppMemory item) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }

                            @Override
                            public void onCompleted(final List<HSAppMemory> cleaned, long totalMemory) {
                            }
                        }, null);
                    }
                });
                callback.onContentClicked("Memory");
                Analytics.logEvent("Content_Clicked", "Placement_Content", "AppLock_Memory");
            }
        });
        // The flashing button gets its repeat count before its flash starts.
        actionButton.setRepeatCount(5);
        actionButton.startFlash();

        // Building the app-lock view also counts as a display for the interval checks.
        updateLastDisplayTimestamp();
        Analytics.logEvent("Content_Viewed", "Placement_Content", "AppLock_Memory");
        return memoryPromoteView;
    }

}
