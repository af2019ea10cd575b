/*
 * Lists apps with their background data usage, each with a check box, and lets the user trust or
 * clean the checked ones. setData adds every listed package to selectedPackages, so all rows start
 * checked; row taps toggle membership, and updateButtons enables or greys both buttons from the
 * set's size. Each button handler collects the checked rows, records their usage times, removes
 * the rows and clears the set. It then posts a runnable that waits for the animator's removal
 * animations before updating the empty view or finishing. The handler, adapter, animator and set
 * are shared by the listeners, the nested row classes and the package's callback classes.
 */
package com.bridazo.test.module.whostealdata;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.ColorCompat;
import com.apps.power.clean.security.master.FlexibleAdapter;
import com.apps.power.clean.security.master.AbstractListItem;
import com.apps.power.clean.security.master.FlexibleViewHolder;
import com.apps.power.clean.security.master.ItemRemoveAnimator;
import com.apps.power.clean.security.master.ItemDividerDecoration;
import android.support.v4.view.ViewCompat;
import com.apps.power.clean.security.master.ImageLoader;
import com.apps.power.clean.security.master.AppInfoLookup;
import com.apps.power.clean.security.master.MemoryCleanManager;
import com.apps.power.clean.security.master.PreferenceStore;
import com.apps.power.clean.security.master.TrustedAppsStore;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WhoStealDataDetailView extends FrameLayout {

    private RecyclerView recyclerView;
    private View emptyView;
    private View trustButton;
    private TextView trustText;
    private View cleanButton;
    private TextView cleanText;
    /**
     * Package-private so UsageScanCallback can hide it when the scan fails; setData hides it once
     * the rows are in place.
     */
    View loadingView;

    private FlexibleAdapter<AbstractListItem> adapter;
    /**
     * Package names of the checked rows. It decides which rows the trust and clean buttons act on
     * and whether those buttons are enabled. Row taps add or remove names, and both buttons clear
     * it after use.
     */
    private Set<String> selectedPackages;

    /**
     * Package-private so RefreshRunnable and ResetRunnable can call runPending on it and wait for
     * the removal animations.
     */
    ItemRemoveAnimator itemAnimator;

    public WhoStealDataDetailView(Context context) {
        super(context);
        selectedPackages = new HashSet<>();
        initView(context);
    }

    public WhoStealDataDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPackages = new HashSet<>();
        initView(context);
    }

    public WhoStealDataDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedPackages = new HashSet<>();
        initView(context);
    }

    /**
     * Field initializers run right after the superclass constructor and before initView, so the
     * handler and both runnables exist before any listener posts them. The no-argument Handler
     * binds to the Looper of the thread that builds the view, so that thread must have a Looper.
     */
    public Handler handler = new Handler();

    /**
     * There is one shared instance of each, so handler.removeCallbacks can drop a post still
     * waiting in the queue before the same runnable is posted again.
     */
    private Runnable refreshRunnable = new RefreshRunnable(this);
    private Runnable resetRunnable = new ResetRunnable(this);

    public interface OnAppsCleanedListener {
        /**
         * count is the number of packages that were sent to the memory clean manager.
         */
        void onAppsCleaned(int count);
    }

    /**
     * May stay null; the clean handler checks it before calling.
     */
    public OnAppsCleanedListener cleanListener;

    private void initView(Context context) {
        inflate(context, R.layout.whosteal_detail_view, this);

        recyclerView = (RecyclerView) findViewById(R.id.usage_recyclerview);
        emptyView = findViewById(R.id.usage_detail_empty_viewstub);
        trustButton = findViewById(R.id.trust_button);
        trustText = (TextView) findViewById(R.id.trust_text);
        cleanButton = findViewById(R.id.clean_button);
        cleanText = (TextView) findViewById(R.id.clean_text);
        loadingView = findViewById(R.id.progress_bar);

        // Starts with the heading row (EmptyItem) alone; setData adds the app rows after it.
        adapter = new FlexibleAdapter<>(null);

        adapter.registerItemType(new EmptyItem());

        // Rows are laid out vertically in normal, not reversed, order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        itemAnimator = new ItemRemoveAnimator() {
            @Override
            protected final void animateRemove(RecyclerView.ViewHolder holder, int index) {
                // Each removed row slides left by the full width of its root view over 300 ms, and
                // its start is delayed by index times staggerDelay. With staggerDelay 60, the
                // third removed row (index 2) starts 120 ms after the first.
                ViewCompat.animate(holder.itemView)
                        .translationX(-holder.itemView.getRootView().getWidth())
                        .setDuration(300L)
                        .setStartDelay(index * staggerDelay)
                        .setInterpolator(interpolator)
                        .setListener(new RemoveListener(holder))
                        .start();
            }
        };
        itemAnimator.addDuration = 300L;
        itemAnimator.removeDuration = 300L;
        itemAnimator.moveDuration = 300L;
        // animateRemove above uses this to space out the start of each removed row.
        itemAnimator.staggerDelay = 60L;
        // Removals are animated from top to bottom
        itemAnimator.sortComparator = new Comparator() {
            @Override
            public final int compare(Object o, Object o1) {
                RecyclerView.ViewHolder viewHolder1 = (RecyclerView.ViewHolder) o;
                RecyclerView.ViewHolder viewHolder2 = (RecyclerView.ViewHolder) o1;
                // Ascending Y gives the topmost row index 0. The raw Comparator receives Object,
                // which is why both arguments are cast.
                return Float.valueOf(viewHolder1.itemView.getY()).compareTo(viewHolder2.itemView.getY());
            }
        };
        recyclerView.setItemAnimator(itemAnimator);

        ItemDividerDecoration decoration = new ItemDividerDecoration(context);
        decoration.drawDivider = true;

        recyclerView.addItemDecoration(decoration);

        trustButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked there is nothing to trust; updateButtons also disables the
                // button in this state.
                if (selectedPackages.size() == 0) {
                    return;
                }

                Map<String, Long> map = new HashMap<>();
                List<Integer> toRemove = new ArrayList<>();
                // Visits every position once and skips rows that are not AppUsageItem. It collects
                // the checked packages with their usage times, and their positions in ascending
                // order for removeItems.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i) instanceof AppUsageItem) {
                        AppUsageItem item = (AppUsageItem) adapter.getItem(i);
                        if (selectedPackages.contains(item.usageInfo.packageName)) {
                            map.put(item.usageInfo.packageName, item.usageInfo.usageTime);
                            toRemove.add(i);
                        }
                    }
                }

                Set<String> trusted = map.keySet();
                List<String> old = TrustedAppsStore.getTrustedApps();
                // Removing the new names before appending keeps each package once and moves it to
                // the end. For example, old [a, b] with trusted {b, c} becomes [a], then [a, b,
                // c], with b and c in the set's iteration order.
                old.removeAll(trusted); // remove existing
                old.addAll(trusted);

                // Saves the whole list as one semicolon-joined string, e.g. "a;b;c", in the
                // optimizer_who_steal_data store.
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data")
                        .putString("PREF_KEY_TRUSTED_APPS", TextUtils.join(";", old));

                TrustedAppsStore.saveUsageRecords(map);
                // All positions were gathered before any removal, so they refer to the list as it
                // stood when the click began.
                adapter.removeItems(toRemove);

                // Clearing the set makes updateButtons disable both buttons.
                selectedPackages.clear();
                updateButtons();
                // Any earlier refresh post is dropped, so only one waits in the queue. When it
                // runs, it waits for the slide-out animations, so the empty view appears only
                // after the rows have left.
                handler.removeCallbacks(refreshRunnable);
                handler.post(refreshRunnable);
            }
        });

        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (selectedPackages.size() != 0) {
                    // Made unclickable until the removal animations finish, when the listener
                    // posted below turns it back on. This stops a second press from starting
                    // another clean meanwhile.
                    cleanButton.setClickable(false);
                    Map<String, Long> trustInfos = new HashMap<>();
                    List<Integer> toRemove = new ArrayList<>();
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItem(i) instanceof AppUsageItem) {
                            AppUsageItem item = (AppUsageItem) adapter.getItem(i);
                            if (selectedPackages.contains(item.usageInfo.packageName)) {
                                trustInfos.put(item.usageInfo.packageName, item.usageInfo.usageTime);
                                toRemove.add(i);
                            }
                        }
                    }

                    // There is one HSAppMemory per distinct checked package that still had a row.
                    // Names in the set with no matching row are not included.
                    List<HSAppMemory> cleanList = new ArrayList<>();
                    for (String pkgName : trustInfos.keySet()) {
                        HSAppMemory memory = new HSAppMemory(pkgName);
                        cleanList.add(memory);
                    }

                    MemoryCleanManager.Holder.getInstance().clean(cleanList, new CleanCallback(WhoStealDataDetailView.this), handler);

                    // Unlike the trust button, this records usage times but leaves the
                    // trusted-apps preference untouched.
                    TrustedAppsStore.saveUsageRecords(trustInfos);
                    adapter.removeItems(toRemove);

                    selectedPackages.clear();
                    updateButtons();
                    // The reset runnable waits for the removal animations and then schedules a
                    // ResetDelayedRunnable one second later.
                    handler.removeCallbacks(resetRunnable);
                    handler.post(resetRunnable);

                    // Copied into a final local so the anonymous runnable below can read it. It is
                    // the number of packages sent to clean, which is zero if no checked package
                    // had a row.
                    final int count = cleanList.size();

                    // Posted after resetRunnable, so it runs after it in the queue. Its finished
                    // listener restores clickability and reports the count; when cleanListener is
                    // null, only clickability is restored.
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            itemAnimator.runPending(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                                @Override
                                public final void onAnimationsFinished() {
                                    cleanButton.setClickable(true);
                                    if (cleanListener != null) {
                                        cleanListener.onAppsCleaned(count);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        // Sets the initial list-or-empty state once the adapter is attached.
        updateVisibility();
    }

    final void updateVisibility() {
        // One item or fewer counts as empty, so a list left with a single row still shows the
        // empty view.
        if (adapter.getItemCount() <= 1) {
            recyclerView.setVisibility(INVISIBLE);
            // Cancelling and resetting alpha to 0 first makes repeated calls restart the 500 ms
            // fade from fully transparent instead of stacking animations.
            emptyView.animate().cancel();
            emptyView.setAlpha(0);
            emptyView.setVisibility(VISIBLE);
            emptyView.animate().alpha(1).setDuration(500).start();

        } else {
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(INVISIBLE);
        }
    }

    private void updateButtons() {
        // A non-empty selection enables both buttons with their normal colors. An empty one
        // disables them, greys both texts and tints the clean button's background gray with
        // SRC_ATOP. Re-enabling passes null to remove that tint, since the background drawable
        // keeps its color filter until replaced.
        if (selectedPackages.size() > 0) {
            trustButton.setEnabled(true);
            trustText.setTextColor(ColorCompat.getColor(getContext(),
                    R.color.function_item_content));
            cleanButton.setEnabled(true);
            cleanButton.getBackground().setColorFilter(null);
            cleanText.setTextColor(ColorCompat.getColor(getContext(),
                    R.color.white_alpha_255));
        } else {
            trustButton.setEnabled(false);
            trustText.setTextColor(ColorCompat.getColor(getContext(),
                    R.color.dark_grey));
            cleanButton.setEnabled(false);
            cleanButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            cleanText.setTextColor(ColorCompat.getColor(getContext(),
                    R.color.light_grey));
        }
    }

    public final void setData(List<AppBackgroundUsageInfo> list) {
        // Builds one AppUsageItem per entry and adds each package to selectedPackages, so every
        // listed app starts checked and a non-empty list enables both buttons. Names already in
        // the set stay in it. An empty list shows the empty view, and the buttons then follow
        // whatever the set still holds.
        List<AbstractListItem> listList = new ArrayList<>();
        for (AppBackgroundUsageInfo usageInfo : list) {
            listList.add(new AppUsageItem(usageInfo));
            selectedPackages.add(usageInfo.packageName);
        }
        adapter.updateDataSet(listList);
        updateVisibility();
        updateButtons();
        loadingView.setVisibility(INVISIBLE);
    }

    /**
     * A row for one app. It reads selectedPackages from the enclosing view to draw its check box.
     */
    final class AppUsageItem extends AbstractListItem {

        final AppBackgroundUsageInfo usageInfo;

        private AppUsageItem(AppBackgroundUsageInfo usageInfo) {
            this.usageInfo = usageInfo;
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.layout_ots_center_list_item;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new AppViewHolder(
                    inflater.inflate(R.layout.layout_ots_center_list_item, null), adapter);
        }

        @Override
        public final void bindViewHolder(FlexibleAdapter adapter, final RecyclerView.ViewHolder holder) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;

            // The icon is loaded by package name, the label comes from AppInfoLookup, and
            // backgroundUsage is shown as a formatted byte size.
            ImageLoader.with(getContext()).load(usageInfo.packageName).into(appViewHolder.icon);
            appViewHolder.name.setText(AppInfoLookup.AppInfoSource.getInstance().getAppLabel(usageInfo.packageName));
            appViewHolder.size.setText(Formatter.formatFileSize(getContext(), usageInfo.backgroundUsage));
            // Drawn from the shared set on every bind, so a recycled holder shows the current
            // selection instead of an earlier row's state.
            appViewHolder.checkBox.setChecked(selectedPackages.contains(usageInfo.packageName));
        }

        @Override
        public final boolean equals(Object o) {
            // Two rows are equal when their usage infos are equal; hashCode below uses only the
            // package name.
            return this == o || o instanceof AppUsageItem && ((AppUsageItem) o).usageInfo.equals(usageInfo);
        }

        @Override
        public final int hashCode() {
            return usageInfo.packageName.hashCode();
        }
    }

    /**
     * Holds one app row's views and toggles that app's selection when the row is tapped.
     */
    final class AppViewHolder extends FlexibleViewHolder {

        private final ImageView icon;
        private final TextView name;
        private final TextView size;
        private final CheckBox checkBox;

        private AppViewHolder(View view, final FlexibleAdapter adapter) {
            super(view, adapter);
            icon = (ImageView) view.findViewById(R.id.icon_image);
            name = (TextView) view.findViewById(R.id.name_text);
            size = (TextView) view.findViewById(R.id.message_text);
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
            // Toggles the selection of the clicked app
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // getAdapterPosition is read at click time, so the lookup follows rows that
                    // have moved after removals. Rows that are not AppUsageItem are ignored.
                    if (adapter.getItem(AppViewHolder.this.getAdapterPosition()) instanceof AppUsageItem) {
                        AppUsageItem appUsageItem = (AppUsageItem) adapter.getItem(AppViewHolder.this.getAdapterPosition());
                        String pkgName = appUsageItem.usageInfo.packageName;
                        if (!selectedPackages.contains(pkgName)) {
                            selectedPackages.add(pkgName);
                        } else {
                            selectedPackages.remove(pkgName);
                        }
                        updateButtons();
                        // The check box is set directly instead of rebinding the whole row.
                        checkBox.setChecked(selectedPackages.contains(pkgName));
                    }
                }
            });
        }
    }

    /**
     * The heading row put first in initView. It is never dragged or swiped and binds nothing.
     */
    final class EmptyItem extends AbstractListItem {

        private EmptyItem() {
        }

        @Override
        public final int getLayoutRes() {
            return R.layout.layout_ots_text_item;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new EmptyViewHolder(
                    inflater.inflate(R.layout.layout_ots_text_item, null), adapter);
        }

        @Override
        public final void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder) {
        }

        @Override
        public final boolean isDraggable() {
            return false;
        }

        @Override
        public final boolean isSwipeable() {
            return false;
        }

        @Override
        public final boolean equals(Object o) {
            // Only the same instance is equal, so two EmptyItem objects are never treated as the
            // same item.
            return this == o;
        }
    }

    final class EmptyViewHolder extends FlexibleViewHolder {
        /**
         * No views are looked up; the layout is shown as inflated.
         */
        private EmptyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
