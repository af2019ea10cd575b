/*
 * Shows a full-screen window, added through WindowManager, that lists per-app junk caches with
 * checkboxes. Pressing clean cleans the checked caches while an animation collapses the page,
 * shows a done message, then expands it to show a card from PlaceHandleView. The constructors
 * build window parameters and a home-key receiver, onFinishInflate binds child views, and
 * setAppJunkCache fills the list and wires the clean button. setPlaceHandleView must be called
 * before the collapse ends, because its end listener uses that view. dismiss tears everything down
 * and acts only while the static isShowing flag is set.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.power.clean.security.master.AdManager;
import com.apps.power.clean.security.master.Analytics;
import com.apps.power.clean.security.master.CardListener;
import com.apps.power.clean.security.master.ColorCompat;
import com.apps.power.clean.security.master.EasingInterpolators;
import com.apps.power.clean.security.master.ImageLoader;
import com.apps.power.clean.security.master.JunkCleanManager;
import com.apps.power.clean.security.master.ListItemAnimator;
import com.apps.power.clean.security.master.FileSizeFormatter;
import com.apps.power.clean.security.master.PlaceHandleView;
import com.apps.power.clean.security.master.R;
import com.apps.power.clean.security.master.ThemeHelper;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.bridazo.test.module.junkclean.view.FileDeletingIconView;

import java.util.ArrayList;
import java.util.List;

public class ResidualJunkView extends RelativeLayout {
    /**
     * Shared by every instance. dismiss does its teardown only while this is true, and clears it
     * only after the window removal succeeds, so a removal that throws leaves it set.
     */
    public static boolean isShowing;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * All delayed steps of the clean sequence are posted here, which lets dismiss drop them
     * together with removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler();
    /**
     * While true, dispatchKeyEvent turns key code 4 into a dismiss. The expand end listener clears
     * it, after which that key goes to the normal dispatch.
     */
    boolean backEnabled = true;
    public BroadcastReceiver homeKeyReceiver;
    ViewGroup collapsingLayout;
    ViewGroup topBarLayout;
    ViewGroup bottomBarLayout;
    ImageView appIconView;
    ViewGroup summaryLayout;
    ViewGroup doneLayout;
    RecyclerView appList;
    View cardFrame;
    ViewGroup cardContainer;
    /**
     * Kept as a field, like collapseAnimator, so dismiss can cancel a run that is still in
     * progress.
     */
    ValueAnimator expandAnimator;
    private TextView titleText;
    private ImageView decorIcon;
    private TextView cleanButton;
    private TextView skipButton;
    private ValueAnimator collapseAnimator;
    /**
     * Card view supplied by setPlaceHandleView. The clean sequence moves it first into a measuring
     * frame and then into cardContainer.
     */
    PlaceHandleView placeHandleView;

    public ResidualJunkView(Context context) {
        super(context);
        initWindowParams();
    }

    public ResidualJunkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWindowParams();
    }

    public ResidualJunkView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initWindowParams();
    }

    /**
     * Builds full-window layout parameters whose type depends on whether the SDK level is at least
     * 26. Also builds a receiver that dismisses the view only for CLOSE_SYSTEM_DIALOGS broadcasts
     * whose reason extra equals homekey; a missing or different reason is ignored.
     */
    private void initWindowParams() {
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2005;
        this.layoutParams.format = 1;
        this.layoutParams.gravity = 51;
        this.layoutParams.width = -1;
        this.layoutParams.height = -1;
        this.windowManager = (WindowManager) getContext().getSystemService("window");
        this.homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                    String stringExtra = intent.getStringExtra("reason");
                    if (stringExtra != null && stringExtra.equals("homekey")) {
                        ResidualJunkView.this.dismiss();
                    }
                }
            }
        };
    }

    /**
     * Order matters here. Cancelling a running animator still delivers onAnimationEnd, and the
     * collapse end listener posts runnables to handler. So the handler is cleared only after both
     * animators are cancelled, which drops those runnables too. Any exception from removing the
     * window is printed and swallowed.
     */
    public final void dismiss() {
        if (isShowing) {
            getContext().unregisterReceiver(this.homeKeyReceiver);
            if (this.collapseAnimator != null) {
                this.collapseAnimator.cancel();
            }
            if (this.expandAnimator != null) {
                this.expandAnimator.cancel();
            }
            if (this.placeHandleView != null) {
                this.placeHandleView.release();
            }
            this.handler.removeCallbacksAndMessages(null);
            try {
                this.windowManager.removeViewImmediate(this);
                ResidualJunkView.isShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Consumes key code 4 with a dismiss while backEnabled holds. Every other key, and that key
     * once backEnabled is false, goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (this.backEnabled && keyEvent.getKeyCode() == 4) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Binds the child views that setAppJunkCache and the clean sequence use, so inflation must
     * finish before setAppJunkCache is called. The skip button does nothing but dismiss.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.collapsingLayout = (ViewGroup) findViewById(R.id.junk_app_clean_page);
        this.topBarLayout = (ViewGroup) findViewById(R.id.toolbar_layout);
        this.bottomBarLayout = (ViewGroup) findViewById(R.id.congratulation_layout);
        this.appIconView = (ImageView) findViewById(R.id.victim_app_icon_view);
        this.summaryLayout = (ViewGroup) findViewById(R.id.junk_app_clean_page_content);
        this.titleText = (TextView) findViewById(R.id.junk_app_clean_page_title_text);
        this.doneLayout = (ViewGroup) findViewById(R.id.junk_app_clean_page_done_content);
        this.decorIcon = (ImageView) findViewById(R.id.junk_app_clean_page_decoration);
        this.appList = (RecyclerView) findViewById(R.id.junk_app_clean_page_recycler_view);
        this.cleanButton = (TextView) findViewById(R.id.clean_button);
        this.skipButton = (TextView) findViewById(R.id.skip_button);
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ResidualJunkView.this.dismiss();
            }
        });
        this.cardFrame = findViewById(R.id.card_list_frame);
        this.cardContainer = (ViewGroup) findViewById(R.id.card_container);
    }

    /**
     * Sizes the list by item count, sums the cache sizes for the title and wires the clean button.
     * The adapter created here is captured by the click listener, so the checked items are read at
     * click time, after the user has toggled rows.
     */
    public void setAppJunkCache(List<HSAppJunkCache> list) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.appList.getLayoutParams();
        // A list with one entry or none takes one height dimension; any longer list takes the
        // other.
        if (list.size() <= 1) {
            layoutParams.height = getResources().getDimensionPixelSize(2131165764);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(2131165763);
        }
        this.appList.setLayoutParams(layoutParams);
        this.appList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.appList.setItemAnimator(new ListItemAnimator());
        // The adapter is an inner class, so it is created through this instance to reach
        // getContext and getResources.
        ResidualJunkView residualJunkView = ResidualJunkView.this;
        final AppJunkAdapter appJunkAdapter = residualJunkView.new AppJunkAdapter(list);
        this.appList.setAdapter(appJunkAdapter);
        // For example, caches of 1,000 and 2,500 bytes give j = 3,500. FileSizeFormatter turns
        // that into the size text used in both the title and the done message.
        long j = 0;
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                j += list.get(i).getSize();
            }
        }
        // The first entry gives the name shown in the title, so the list must not be empty. That
        // entry also supplies the package name for the icon loaded at the end.
        final String appName = list.get(0).getAppName();
        final String str = new FileSizeFormatter(j).text;
        StringBuilder sb = new StringBuilder();
        sb.append(appName).append(getContext().getString(2131821563)).append(str).append(getContext().getString(2131821565));
        int b = ThemeHelper.getPrimaryColor();
        Spannable newSpannable = SpannableString.valueOf(sb);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(b);
        // indexOf finds the first occurrence, so each span covers the first place the name or the
        // size text appears in the built title. Both spans get the primary theme colour.
        int indexOf = sb.indexOf(appName);
        int indexOf2 = sb.indexOf(appName);
        newSpannable.setSpan(foregroundColorSpan, indexOf, appName.length() + indexOf2, 33);
        newSpannable.setSpan(new ForegroundColorSpan(b), sb.indexOf(str), sb.indexOf(str) + str.length(), 33);
        this.titleText.setText(newSpannable);
        // Starts every phase at once and relies on each animator's own start delay for ordering.
        // The clean request goes out right after, independent of how far the animations have run.
        this.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdManager.preload3("ResidualJunk");
                ResidualJunkView.this.decorIcon.animate().alpha(0.0f).setDuration(600L);
                ResidualJunkView.this.skipButton.animate().alpha(0.0f).setDuration(600L);
                ResidualJunkView.this.cleanButton.animate().alpha(0.0f).setDuration(600L);
                ResidualJunkView.this.titleText.setText(ResidualJunkView.this.getResources().getString(2131820885));
                // getChildCount counts rows currently attached, not all adapter items. Row i
                // slides left by half the width and fades out over 280 ms after a delay of i*200
                // ms, so with 3 rows the last one finishes at 680 ms.
                for (int i = 0; i < ResidualJunkView.this.appList.getChildCount(); i++) {
                    ResidualJunkView.this.appList.getChildAt(i).animate().translationX((-ResidualJunkView.this.getWidth()) / 2.0f).alpha(0.0f).setInterpolator(EasingInterpolators.create(0.4f, 0.0f, 1.0f, 1.0f)).setDuration(280L).setStartDelay(i * 200L);
                }
                final View findViewById = ResidualJunkView.this.findViewById(R.id.junk_app_clean_page_bitmap_view);
                final FileDeletingIconView fileDeletingIconView = (FileDeletingIconView) ResidualJunkView.this.findViewById(R.id.junk_app_clean_page_file_deleting_icon_view);
                // Crossfades the bitmap view out and the deleting icon in over 80 ms, starting 80
                // ms after the last row finishes: 760 ms with 3 rows. The icon is made visible
                // when this animator starts.
                ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                ofFloat.setDuration(80L);
                ofFloat.setStartDelay(((ResidualJunkView.this.appList.getChildCount() - 1) * 200) + 80 + 280);
                ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        findViewById.setAlpha(1.0f - fraction);
                        fileDeletingIconView.setAlpha(fraction);
                    }
                });
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animator) {
                        fileDeletingIconView.setVisibility(0);
                    }
                });
                // Shrinks the page from its current height to the combined height of the top and
                // bottom bars over 2360 ms. It starts as the last row finishes (680 ms with 3
                // rows), and each frame writes the new height into the layout params.
                ResidualJunkView.this.collapseAnimator = ValueAnimator.ofInt(ResidualJunkView.this.collapsingLayout.getHeight(), ResidualJunkView.this.topBarLayout.getHeight() + ResidualJunkView.this.bottomBarLayout.getHeight());
                ResidualJunkView.this.collapseAnimator.setDuration(2360L);
                ResidualJunkView.this.collapseAnimator.setInterpolator(EasingInterpolators.create(0.4f, 0.0f, 0.2f, 1.0f));
                ResidualJunkView.this.collapseAnimator.setStartDelay(280 + ((ResidualJunkView.this.appList.getChildCount() - 1) * 200));
                ResidualJunkView.this.collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        ViewGroup.LayoutParams layoutParams = ResidualJunkView.this.collapsingLayout.getLayoutParams();
                        layoutParams.height = intValue;
                        ResidualJunkView.this.collapsingLayout.setLayoutParams(layoutParams);
                    }
                });
                // When the collapse ends, the summary is hidden 100 ms later and the done content
                // slides 120 px in from the right while fading in. The size is then coloured
                // inside the done text, and the card is prepared and shown 600 ms later.
                ResidualJunkView.this.collapseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        ResidualJunkView.this.handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ResidualJunkView.this.summaryLayout.setVisibility(8);
                            }
                        }, 100L);
                        ResidualJunkView.this.doneLayout.setVisibility(0);
                        ResidualJunkView.this.doneLayout.setAlpha(0.0f);
                        ResidualJunkView.this.doneLayout.setTranslationX(120.0f);
                        ResidualJunkView.this.doneLayout.animate().alpha(1.0f).translationXBy(-120.0f).setDuration(240L).setStartDelay(120L);
                        final TextView textView = (TextView) ResidualJunkView.this.findViewById(R.id.junk_app_clean_page_done_content_text);
                        // The done text is formatted with the size string, and the span is placed
                        // where that string first appears in the result.
                        String string = ResidualJunkView.this.getContext().getString(2131821562, str);
                        int b = ThemeHelper.getPrimaryColor();
                        Spannable newSpannable = SpannableString.valueOf(string);
                        newSpannable.setSpan(new ForegroundColorSpan(b), string.indexOf(str), string.indexOf(str) + str.length(), 33);
                        textView.setText(newSpannable);
                        // placeHandleView must already be set at this point; only the delayed step
                        // below checks it for null.
                        ResidualJunkView.this.placeHandleView.prepare();
                        ResidualJunkView.this.handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (ResidualJunkView.this.placeHandleView != null) {
                                    // A card click dismisses the whole view and logs the card type
                                    // the click reports.
                                    ResidualJunkView.this.placeHandleView.setCallBack(new CardListener() {
                                        @Override
                                        public final void onContentClicked(String str) {
                                            ResidualJunkView.this.dismiss();
                                            Analytics.logEvent("ResidualJunk_Card_Clicked", new String[]{"CardType", str});
                                        }
                                    });
                                    // The container is emptied before the card is measured, so
                                    // afterwards it holds only this card.
                                    ResidualJunkView.this.cardFrame.setVisibility(0);
                                    ResidualJunkView.this.cardContainer.setVisibility(0);
                                    ResidualJunkView.this.cardContainer.removeAllViews();
                                    // The card is first laid out in a hidden frame to measure its height
                                    final ViewGroup viewGroup = (ViewGroup) ResidualJunkView.this.findViewById(R.id.residual_junk_card_frame_content);
                                    // A view may have only one parent, so the card is detached
                                    // from its current parent before being added to the measuring
                                    // frame; addView would otherwise throw.
                                    ViewParent parent = ResidualJunkView.this.placeHandleView.getParent();
                                    if (!(parent == null || !(parent instanceof ViewGroup))) {
                                        ((ViewGroup) parent).removeView(ResidualJunkView.this.placeHandleView);
                                    }
                                    viewGroup.addView(ResidualJunkView.this.placeHandleView);
                                    PlaceHandleView cardView = ResidualJunkView.this.placeHandleView;
                                    // The started flag makes this first display happen only once.
                                    // Cached content is shown if it is ready; otherwise loading
                                    // begins.
                                    if (!cardView.started) {
                                        cardView.started = true;
                                        if (cardView.contentReady) {
                                            cardView.showContent(cardView.cachedContent);
                                        } else {
                                            cardView.loadContent();
                                        }
                                    }
                                    // Posted so the frame's height is read after the frame has had
                                    // a chance to lay out the card. The card then moves to
                                    // cardContainer, and the measured height drives the expansion.
                                    viewGroup.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            int height = viewGroup.getHeight();
                                            viewGroup.removeAllViews();
                                            ViewParent parent = ResidualJunkView.this.placeHandleView.getParent();
                                            if (!(parent == null || !(parent instanceof ViewGroup))) {
                                                ((ViewGroup) parent).removeView(ResidualJunkView.this.placeHandleView);
                                            }
                                            ResidualJunkView.this.cardContainer.addView(ResidualJunkView.this.placeHandleView);
                                            int dimensionPixelSize = ResidualJunkView.this.getResources().getDimensionPixelSize(2131165762);
                                            ResidualJunkView.this.cardContainer.setAlpha(0.0f);
                                            // For example, a page 300 px tall, a 40 px dimension
                                            // and a 500 px card expand the page from 300 to 840 px
                                            // over 280 ms, after a 700 ms delay.
                                            ResidualJunkView.this.expandAnimator = ValueAnimator.ofInt(ResidualJunkView.this.collapsingLayout.getHeight(), dimensionPixelSize + ResidualJunkView.this.collapsingLayout.getHeight() + height);
                                            ResidualJunkView.this.expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                                                    ViewGroup.LayoutParams layoutParams = ResidualJunkView.this.collapsingLayout.getLayoutParams();
                                                    layoutParams.height = intValue;
                                                    ResidualJunkView.this.collapsingLayout.setLayoutParams(layoutParams);
                                                }
                                            });
                                            // Once the page is expanded, the bars stop taking
                                            // clicks and the back key no longer dismisses. The
                                            // mask layout becomes visible, and a click on it
                                            // dismisses.
                                            ResidualJunkView.this.expandAnimator.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public final void onAnimationEnd(Animator animator) {
                                                    ResidualJunkView.this.topBarLayout.setOnClickListener(null);
                                                    ResidualJunkView.this.bottomBarLayout.setOnClickListener(null);
                                                    ResidualJunkView.this.backEnabled = false;
                                                    View findViewById = ResidualJunkView.this.findViewById(R.id.residual_junk_card_mask_layout);
                                                    findViewById.setVisibility(0);
                                                    findViewById.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public final void onClick(View view) {
                                                            ResidualJunkView.this.dismiss();
                                                        }
                                                    });
                                                }
                                            });
                                            ResidualJunkView.this.expandAnimator.setDuration(280L);
                                            ResidualJunkView.this.expandAnimator.setStartDelay(700L);
                                            ResidualJunkView.this.expandAnimator.start();
                                            Analytics.logEvent("SystemEvent_ResidualCleanDone_Viewed", new String[]{"osversion", Build.VERSION.SDK_INT + ""});
                                        }
                                    });
                                }
                            }
                        }, 600L);
                    }
                });
                // Fades the page background between two colour resources over the same 2360 ms as
                // the collapse, but starting at 100 ms instead of after the rows.
                int c = ColorCompat.getColor(ResidualJunkView.this.getContext(), 2131100195);
                int c2 = ColorCompat.getColor(ResidualJunkView.this.getContext(), 2131100232);
                ValueAnimator ofObject = ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(c), Integer.valueOf(c2));
                ofObject.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ResidualJunkView.this.collapsingLayout.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                    }
                });
                ofObject.setDuration(2360L);
                ofObject.setStartDelay(100);
                AnimatorSet animatorSet = new AnimatorSet();
                // Each child keeps its own start delay inside playTogether, which is what staggers
                // the three phases.
                animatorSet.playTogether(ofObject, ResidualJunkView.this.collapseAnimator, ofFloat);
                animatorSet.start();
                // Only a non-empty checked set is sent to JunkCleanManager. With every row
                // unchecked the animation still plays, but nothing is cleaned.
                if (!appJunkAdapter.getCheckedItems().isEmpty()) {
                    JunkCleanManager.Holder.getInstance().clean(appJunkAdapter.getCheckedItems(), null);
                }
            }
        });
        // Loads the header icon by the first cache's package name.
        ImageLoader.with(getContext()).load(list.get(0).getPackageName()).into(this.appIconView);
    }

    public void setPlaceHandleView(PlaceHandleView placeHandleView) {
        this.placeHandleView = placeHandleView;
    }

    /**
     * checkedStates runs parallel to items, one Boolean per index, and every entry starts checked.
     * Rows toggle entries by adapter position, and getCheckedItems reads them back in item order.
     */
    final class AppJunkAdapter extends RecyclerView.Adapter {
        List<Boolean> checkedStates;
        private List<HSAppJunkCache> items;

        public AppJunkAdapter(List<HSAppJunkCache> list) {
            this.items = list;
            this.checkedStates = new ArrayList();
            for (HSAppJunkCache hSAppJunkCache : list) {
                this.checkedStates.add(true);
            }
        }

        /**
         * Returns a new list of the items whose state is true, in list order. A null or empty item
         * list gives an empty result.
         */
        public final List<HSAppJunkCache> getCheckedItems() {
            ArrayList arrayList = new ArrayList();
            if (!(this.items == null || this.items.isEmpty())) {
                for (int i = 0; i < this.items.size(); i++) {
                    if (this.checkedStates.get(i)) {
                        arrayList.add(this.items.get(i));
                    }
                }
            }
            return arrayList;
        }

        @Override
        public final int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }

        /**
         * Reads by getAdapterPosition rather than the passed index, and the click listener asks
         * again at click time, so a toggle lands on the item the holder currently shows. Every row
         * gets the same vector icon, not the app's own icon.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vVar, int i) {
            final AppJunkViewHolder appJunkViewHolder = (AppJunkViewHolder) vVar;
            HSAppJunkCache item = this.items.get(appJunkViewHolder.getAdapterPosition());
            if (item != null) {
                appJunkViewHolder.checkBox.setChecked(this.checkedStates.get(appJunkViewHolder.getAdapterPosition()));
                VectorDrawableCompat create = VectorDrawableCompat.create(ResidualJunkView.this.getResources(), 2131231140, null);
                appJunkViewHolder.iconView.setImageDrawable(create);
                appJunkViewHolder.titleView.setText(item.getAppName());
                appJunkViewHolder.sizeView.setText(new FileSizeFormatter(item.getSize()).text);
                appJunkViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The checkbox and the stored state are flipped together, so a later
                        // rebind shows the same value.
                        boolean isChecked = appJunkViewHolder.checkBox.isChecked();
                        appJunkViewHolder.checkBox.setChecked(!isChecked);
                        AppJunkAdapter.this.checkedStates.set(appJunkViewHolder.getAdapterPosition(), !isChecked);
                    }
                });
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AppJunkViewHolder(LayoutInflater.from(ResidualJunkView.this.getContext()).inflate(2131493270, viewGroup, false));
        }

        /**
         * Looks up the row's child views once, at creation, so binding does no lookups.
         */
        public final class AppJunkViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView iconView;
            TextView titleView;
            TextView sizeView;
            CheckBox checkBox;

            public AppJunkViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.iconView = (ImageView) view.findViewById(R.id.residual_junk_app_item_icon);
                this.titleView = (TextView) view.findViewById(R.id.residual_junk_app_item_text);
                this.sizeView = (TextView) view.findViewById(R.id.residual_junk_app_item_summary);
                this.checkBox = (CheckBox) view.findViewById(R.id.residual_junk_app_item_checkbox);
            }
        }
    }
}
