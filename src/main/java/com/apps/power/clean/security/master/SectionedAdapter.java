/*
 * Flattens a list of sections into one RecyclerView list: each section with visible items adds a
 * title or remote config row, its items with dividers between them, and a space row before the
 * next section. Helper item types for titles, dividers and spaces are built here. View holders are
 * created by the first item seen for each view type, which getItemViewType records.
 */
package com.apps.power.clean.security.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public final class SectionedAdapter extends RecyclerView.Adapter {
    /**
     * Maps a view type to the first item reported with it; onCreateViewHolder uses that item to
     * build holders for every row of the type.
     */
    private SparseArray<AdapterItem<? extends RecyclerView.ViewHolder>> itemsByType;
    /**
     * The flattened rows in display order, filled once by the constructor.
     */
    public List<AdapterItem<? extends RecyclerView.ViewHolder>> items;
    private Context context;

    /**
     * Row shown in place of a section title for the section whose title text matches this row's
     * text. Holding it for five seconds registers a receiver and triggers a remote config fetch.
     */
    final class RemoteConfigItem implements AdapterItem {
        private Context context;
        /**
         * Created on the thread that builds the adapter; it times the five-second hold.
         */
        Handler handler = new Handler();
        /**
         * Created and registered on the first long press; it stays registered until release().
         */
        BroadcastReceiver configReceiver;

        private RemoteConfigItem() {
        }

        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new TextItemViewHolder(LayoutInflater.from(context).inflate(2131493245, null));
        }

        public final void bindViewHolder(final Context context, SectionedAdapter sectionedAdapter, RecyclerView.ViewHolder holder) {
            if (holder instanceof TextItemViewHolder) {
                // Kept so that release() unregisters the receiver with the context that was last
                // used in a bind.
                this.context = context;
                TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
                viewHolder.textView.setText(context.getResources().getString(2131821731));
                // Holding the title for five seconds starts a remote config fetch.
                viewHolder.textView.setOnTouchListener(new View.OnTouchListener() {
                    private Runnable longPressTask = new Runnable() {
                        public final void run() {
                            Toast.makeText(context, "Start Fetch Remote Config", Toast.LENGTH_SHORT).show();
                            // Only the first long press registers the receiver; later presses just
                            // fetch again.
                            if (configReceiver == null) {
                                configReceiver = new BroadcastReceiver() {
                                    public final void onReceive(Context context, Intent intent) {
                                        if ("hs.commons.config.CONFIG_LOAD_FINISHED".equals(intent.getAction())) {
                                            Toast.makeText(context, "Fetch Remote Config Success", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                };
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("hs.commons.config.CONFIG_LOAD_FINISHED");
                                context.registerReceiver(configReceiver, intentFilter);
                            }
                            RemoteConfigLoader.fetch(true);
                        }
                    };

                    public final boolean onTouch(View v, MotionEvent event) {
                        // MotionEvent action 0 is down, 1 is up and 3 is cancel: down starts the
                        // timer, and up or cancel before five seconds removes it.
                        switch (event.getAction()) {
                            case 0:
                                handler.postDelayed(this.longPressTask, 5000);
                                break;
                            case 1:
                            case 3:
                                handler.removeCallbacks(this.longPressTask);
                                break;
                        }
                        // Returns true so the touch stream is consumed and the up event reaches
                        // this listener.
                        return true;
                    }
                });
            }
        }

        public final boolean isVisible() {
            return true;
        }

        public final int getViewType() {
            return 2131493245;
        }

        /**
         * Does nothing unless a long press has registered the receiver.
         */
        public final void release() {
            if (configReceiver != null) {
                context.unregisterReceiver(configReceiver);
            }
        }
    }

    final class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Blank row placed between sections; it has nothing to bind.
     */
    final class SpaceItem implements AdapterItem {
        private SpaceItem() {
        }

        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new SpaceViewHolder(LayoutInflater.from(context).inflate(2131493247, null));
        }

        public final void bindViewHolder(Context context, SectionedAdapter adapter, RecyclerView.ViewHolder holder) {
        }

        public final boolean isVisible() {
            return true;
        }

        public final int getViewType() {
            return 2131493247;
        }

        public final void release() {
        }
    }

    public SectionedAdapter(Context context, List<Section> sections) {
        this.items = new ArrayList();
        this.itemsByType = new SparseArray<>();
        this.context = context;
        buildItems(sections);
    }

    /**
     * Example: sections A (title shown; x and y visible) and B (showTitle false; z visible) give
     * Title(A), x, Divider, y, Space, z. A null list gives no rows.
     */
    private void buildItems(List<Section> sections) {
        int i;
        int j;
        if (sections != null) {
            for (i = 0; i < sections.size(); i++) {
                Section section = (Section) sections.get(i);
                List<AdapterItem<? extends RecyclerView.ViewHolder>> visibleItems = new ArrayList();
                for (j = 0; j < section.items.size(); j++) {
                    AdapterItem<? extends RecyclerView.ViewHolder> adapterItem = (AdapterItem) section.items.get(j);
                    if (adapterItem.isVisible()) {
                        visibleItems.add(adapterItem);
                    }
                }
                // A section with no visible items adds nothing, not even a title.
                if (visibleItems.size() <= 0) {
                    visibleItems = null;
                }
                if (visibleItems != null) {
                    // A matching section gets the remote config row instead of a title, even when
                    // showTitle is false.
                    if (this.context.getString(((Section) sections.get(i)).titleResId).equals(this.context.getResources().getString(2131821731))) {
                        this.items.add(new RemoteConfigItem());
                    } else if (((Section) sections.get(i)).showTitle) {
                        this.items.add(new TitleItem(((Section) sections.get(i)).titleResId));
                    }
                    for (j = 0; j < visibleItems.size(); j++) {
                        this.items.add((AdapterItem) visibleItems.get(j));
                        // Dividers go only between items, never after a section's last item.
                        if (j + 1 < visibleItems.size()) {
                            this.items.add(new DividerItem());
                        }
                    }
                    // Spacing depends on the section's place in the input list, not on whether a
                    // later section adds rows, so an empty last section leaves a space row at the
                    // end.
                    if (i + 1 < sections.size()) {
                        this.items.add(new SpaceItem());
                    }
                }
            }
        }
    }

    final class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View view) {
            super(view);
        }
    }

    final class DividerItem implements AdapterItem {
        private DividerItem() {
        }

        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new DividerViewHolder(LayoutInflater.from(context).inflate(2131493248, null));
        }

        public final void bindViewHolder(Context context, SectionedAdapter adapter, RecyclerView.ViewHolder holder) {
        }

        public final boolean isVisible() {
            return true;
        }

        public final int getViewType() {
            return 2131493248;
        }

        public final void release() {
        }
    }

    /**
     * Section header row showing the title string resource of its section.
     */
    final class TitleItem implements AdapterItem {
        private int titleResId;

        public TitleItem(int titleResId) {
            this.titleResId = titleResId;
        }

        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new TextItemViewHolder(LayoutInflater.from(context).inflate(2131493246, null));
        }

        public final void bindViewHolder(Context context, SectionedAdapter adapter, RecyclerView.ViewHolder holder) {
            if (holder instanceof TextItemViewHolder) {
                ((TextItemViewHolder) holder).textView.setText(this.titleResId);
            }
        }

        public final boolean isVisible() {
            return true;
        }

        public final int getViewType() {
            return 2131493246;
        }

        public final void release() {
        }
    }

    final class TextItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TextItemViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(2131363552);
        }
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * RecyclerView asks for a position's type before creating a holder for it, so recording the
     * first item of each type here lets onCreateViewHolder find it. Items that share a type must
     * build compatible holders.
     */
    public final int getItemViewType(int position) {
        AdapterItem item = this.items.get(position);
        // A null row reports type 0 and is not recorded.
        if (item == null) {
            return 0;
        }
        if (this.itemsByType.indexOfKey(item.getViewType()) < 0) {
            this.itemsByType.put(item.getViewType(), item);
        }
        return ((AdapterItem) this.items.get(position)).getViewType();
    }

    /**
     * Binding is delegated to the row's own item, which receives this adapter and the adapter's
     * context.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem adapterItem = (AdapterItem) this.items.get(position);
        if (adapterItem != null) {
            adapterItem.bindViewHolder(this.context, this, holder);
        }
    }

    /**
     * The parent view is not used; the recorded item inflates the holder with the adapter's
     * context.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ((AdapterItem) this.itemsByType.get(viewType)).createViewHolder(this.context);
    }
}
