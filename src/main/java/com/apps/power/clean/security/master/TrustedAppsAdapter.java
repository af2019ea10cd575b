/*
 * Backs the trusted-apps list. It keeps its own copy of package names, and each row shows the
 * package's icon, app name and a remove button. One `RemoveButtonListener` per recycled row lives
 * in the `ViewHolder`, and `getView` rewrites its `position`, so a click always refers to the
 * row's current package. A removal edits the semicolon-joined preference string, reloads the list
 * from `TrustedAppsStore`, drops packages whose app name lookup is empty, and then tells the
 * listener so the list can be redrawn.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TrustedAppsAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    final List<String> items;
    private final DataChangeListener listener;

    public interface DataChangeListener {
        void onItemsChanged();
    }

    final class ViewHolder {
        ImageView icon;
        TextView name;
        AppCompatImageView action;
        RemoveButtonListener removeListener;
    }

    final class RemoveButtonListener implements View.OnClickListener {
        /**
         * -1 marks a listener not yet bound by `getView`; `onClick` ignores it.
         */
        int position = -1;

        @Override
        final public void onClick(View view) {
            // The size check skips clicks whose stored position no longer exists after the list
            // shrank.
            if (this.position != -1 && TrustedAppsAdapter.this.getCount() > this.position) {
                Analytics.logEvent("DM_Btn_TrustPage_Remove");
                String pkg = (String) TrustedAppsAdapter.this.getItemAt(this.position);
                String trustApps = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").getString("PREF_KEY_TRUSTED_APPS", null);
                if (!TextUtils.isEmpty(trustApps)) {
                    // `"a;b;c"` with `pkg` `"b"` is saved as `"a;c"`. `remove` drops only the
                    // first match. If `pkg` is absent, nothing is written.
                    List<String> trustedApps = new ArrayList<>(Arrays.asList(trustApps.split(";")));
                    if (trustedApps.remove(pkg)) {
                        // Persist the list without the removed app.
                        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").putString("PREF_KEY_TRUSTED_APPS", TextUtils.join(";", trustedApps));
                    }

                }
                // The list is reloaded from storage instead of being edited in place, so the
                // adapter ends up matching what was saved. Filtering and the listener callback
                // follow in that order.
                List<String> newItems = TrustedAppsStore.getTrustedApps();
                TrustedAppsAdapter.this.items.clear();
                TrustedAppsAdapter.this.items.addAll(newItems);
                TrustedAppsAdapter.this.removeUntrustedItems();
                if (TrustedAppsAdapter.this.listener != null) {
                    TrustedAppsAdapter.this.listener.onItemsChanged();
                }
            }
        }
    }

    public TrustedAppsAdapter(Context context, List<String> items, DataChangeListener listener) {
        this.inflater = LayoutInflater.from(context);
        // `new ArrayList` copies the caller's list, so the later `clear` and `addAll` do not touch
        // it.
        this.items = new ArrayList(items);
        this.listener = listener;
        this.context = context;
    }

    public final String getItemAt(int index) {
        return (String) this.items.get(index);
    }

    /**
     * Collects the names first and removes them after the loop, which avoids shifting indices
     * during iteration. `removeAll` then drops every occurrence of each collected name.
     */
    public final void removeUntrustedItems() {
        List<String> unTrustedItems = new ArrayList();
        for (int index = 0; index < this.items.size(); index += 1) {
            String appTag = AppInfoLookup.AppInfoSource.getInstance().getAppName((String) this.items.get(index));
            if (TextUtils.isEmpty(appTag)) {
                unTrustedItems.add(this.items.get(index));
            }
        }
        this.items.removeAll(unTrustedItems);
    }

    @Override
    final public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    final public int getCount() {
        return this.items.size();
    }

    @Override
    final public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    final public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    final public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent skips the parent's layout params. Each new row gets its
            // own holder and listener, attached once through the tag.
            convertView = this.inflater.inflate(2131493155, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(2131363862);
            holder.name = (TextView) convertView.findViewById(2131363863);
            holder.action = (AppCompatImageView) convertView.findViewById(2131363865);
            holder.removeListener = new RemoveButtonListener();
            holder.action.setOnClickListener(holder.removeListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.with(this.context).load((String) this.items.get(position)).into(holder.icon);
        holder.name.setText(AppInfoLookup.AppInfoSource.getInstance().getAppName((String) this.items.get(position)));
        // The listener's position is rebound on every call because a recycled row may now show a
        // different package.
        holder.removeListener.position = position;
        return convertView;
    }
}
