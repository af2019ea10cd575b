/*
 * Builds a result-page card promoting app lock, with a title, summary, action text and up to three
 * lockable apps shown by icon and label. The constructor prepares all styled text and picks the
 * apps once, so bindViewHolder only copies that data into a ThreeImageHolder and wires a click
 * handler that opens AppLockGuideActivity. The card is valid only while the app is unlicensed, and
 * it logs a view event on its first bind.
 */
package com.apps.power.clean.security.master;

import com.apps.power.clean.security.master.AppInfoLookup.AppInfoSource;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AppLockDoneCard implements CardItem {
    private CharSequence titleText;
    private CharSequence summary;
    private CharSequence actionText;
    /**
     * Holds at most three entries, filled once in the constructor and read by index 0 to 2 in
     * bindViewHolder.
     */
    private List<RecentApp> recentApps = new ArrayList<>();
    /**
     * Ensures the view event is logged on the first bind only, not on every rebind of this
     * instance.
     */
    private boolean viewed;

    /**
     * Pairs a package name, later used to load the app icon, with its already coloured label.
     */
    public static final class RecentApp {

        public String packageName;
        public CharSequence label;

        public RecentApp(String packageName, CharSequence label) {
            this.packageName = packageName;
            this.label = label;
        }
    }

    @Override
    public final String getName() {
        return "AppLock";
    }
    public AppLockDoneCard() {

        String string = AppContext.getContext().getString(R.string.applockdonecard_title);
        SpannableString a = new SpannableString(string);

        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; each span covers the whole string.
        a.setSpan(new ForegroundColorSpan(ColorCompat.getColor(AppContext.getContext(), R.color.oj)), 0, string.length(), 33);

        String string2 = AppContext.getContext().getString(R.string.applockdonecard_summary);
        SpannableString a2 = new SpannableString(string2);

        a2.setSpan(new ForegroundColorSpan(-553648128), 0, string2.length(), 33);

        String string3 = AppContext.getContext().getString(R.string.applockdonecard_action);
        SpannableString a3 = new SpannableString(string3);

        a3.setSpan(new ForegroundColorSpan(-553648128), 0, string3.length(), 33);
        this.summary = a2;
        this.actionText = a3;
        this.titleText = a;

        // Walks lockable apps in order and stops once three are kept; an app with an empty package
        // name or label is skipped without using a slot, so with A (no label), B, C, D, E the card
        // gets B, C and D.
        for (ApplicationInfo next : AppLockUtils.getLockableApps()) {
            if (recentApps.size() >= 3) {

                break;
            }

            String packageName = next.packageName;

            String charSequence = AppInfoSource.getInstance().getAppLabel(next);

            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(charSequence)) {
                SpannableString a4 = new SpannableString(charSequence);
                a4.setSpan(new ForegroundColorSpan(-553648128), 0, charSequence.length(), 33);
                List<RecentApp> list = recentApps;

                RecentApp recentApp = new RecentApp(packageName, a4);
                list.add(recentApp);
            }
        }
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final int getViewType() {
        // The view type is the holder's layout id, so all cards using ThreeImageHolder share one
        // type.
        return ThreeImageHolder.getLayoutId();
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new ThreeImageHolder(ThreeImageHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(Context context, CardListAdapter cardListAdapter, CardViewHolder cardViewHolder) {
        // Any other holder type is left untouched.
        if (cardViewHolder instanceof ThreeImageHolder) {
            ThreeImageHolder threeImageHolder = (ThreeImageHolder) cardViewHolder;
            threeImageHolder.iconView.setImageResource(R.drawable.la);
            threeImageHolder.titleView.setText(titleText);
            threeImageHolder.bodyView.setText(summary);
            threeImageHolder.ctaView.setText(actionText);
            // Each slot shows an app only if the list reaches that index; otherwise its image and
            // label are set to GONE (8), so with two apps the third slot disappears.
            if (recentApps.size() > 0) {
                ImageLoader.with(context).load(recentApps.get(0).packageName).into(threeImageHolder.imageOne);
                threeImageHolder.labelOne.setText(recentApps.get(0).label);
            } else {
                threeImageHolder.imageOne.setVisibility(8);
                threeImageHolder.labelOne.setVisibility(8);
            }
            if (recentApps.size() > 1) {
                ImageLoader.with(context).load(recentApps.get(1).packageName).into(threeImageHolder.imageTwo);
                threeImageHolder.labelTwo.setText(recentApps.get(1).label);
            } else {
                threeImageHolder.imageTwo.setVisibility(8);
                threeImageHolder.labelTwo.setVisibility(8);
            }
            if (recentApps.size() > 2) {
                ImageLoader.with(context).load(recentApps.get(2).packageName).into(threeImageHolder.imageThree);
                threeImageHolder.labelThree.setText(recentApps.get(2).label);
            } else {
                threeImageHolder.imageThree.setVisibility(8);
                threeImageHolder.labelThree.setVisibility(8);
            }
            threeImageHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, R.color.c5));
            ((GradientDrawable) threeImageHolder.container.getBackground()).setColor(ColorCompat.getColor(context, R.color.c5));
            final Context context2 = context;


            View.OnClickListener onClickListener = new View.OnClickListener() {




                @Override
                public final void onClick(View view) {
                    // When the host is a BaseActivity2, its own intent is tagged with origin
                    // "CardList" before the guide opens.
                    if (context2 instanceof BaseActivity2) {
                        Intent intent = ((BaseActivity2) context2).getIntent();

                        if (intent != null) {

                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    Context context = context2;
                    Intent intent2 = new Intent(context2, AppLockGuideActivity.class);

                    // Tells the guide it was entered from the done-card list.
                    context.startActivity(intent2.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_DONE_CARD_LIST"));
                    EventTracker.logEvent("DoneCards_Clicked", new String[]{"CardName", AppLockDoneCard.this.getName()});
                }
            };
            threeImageHolder.cardView.setOnClickListener(onClickListener);
            threeImageHolder.ctaView.setOnClickListener(onClickListener);
            // viewed is per instance, so a fresh card from the factory logs again.
            if (!viewed) {
                viewed = true;
                EventTracker.logEvent("DonePage_Card_Viewed", new String[]{"CardName", getName()});
            }
        }
    }


    @Override
    public final boolean isValid() {
        // Validity depends only on licence state, not on how many apps are lockable.
        return !LicenseChecker.isLicensed();
    }
}
