/*
 * Dialog confirming that apps were locked, with a horizontal row of their icons. The constructor
 * keeps up to maxSize package names. onCreate builds the title, the icon list and the close
 * button, and the inner adapter reads the same list.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class AppLockSuccessDialog extends AlertDialogBase {

    /**
     * Filled only in the constructor; the adapter reads it for both its count and its icons.
     */
    private List<String> packageNames = new ArrayList<>();
    private Runnable dismissCallback;

    public AppLockSuccessDialog(Context context, List<ApplicationInfo> apps, int maxSize, Runnable dismissCallback) {
        super(context);
        this.dismissCallback = dismissCallback;
        // Copies at most maxSize package names in input order. With 8 apps and maxSize 6 it keeps
        // the first 6, and a maxSize of 0 or less keeps none.
        for (int i = 0; i < apps.size() && i < maxSize; ++i) {
            packageNames.add(apps.get(i).packageName);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_safe_lock);
        TextView locked = (TextView) findViewById(R.id.locked_success);
        // The title uses the singular word only for exactly one app; zero or several apps use the
        // plural.
        locked.setText(getContext().getString(R.string.applock_success_title, packageNames.size() == 1 ? getContext().getString(R.string.app_str) : getContext().getString(R.string.apps_str)));
        RecyclerView iconRecyclerView = (RecyclerView) findViewById(R.id.danger_app_icon_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconRecyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that changes to the adapter's content do not change
        // its own size.
        iconRecyclerView.setHasFixedSize(true);
        AppIconAdapter iconAdapter = new AppIconAdapter();
        iconRecyclerView.setAdapter(iconAdapter);
        iconAdapter.notifyDataSetChanged();
        findViewById(R.id.window_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppLockSuccessDialog.this.dismiss();
                // dismissCallback may be null; in this class it runs only from this close button,
                // after dismiss.
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
    }

    @Override
    protected final void onStart() {
        super.onStart();
        Analytics.logEvent("AppLock_AlertLockSuccess_Viewed");
    }


    final class AppIconAdapter extends RecyclerView.Adapter {

        @Override
        public final int getItemCount() {
            return packageNames.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AppIconViewHolder) {
                AppIconViewHolder iconHolder = (AppIconViewHolder) holder;
                // Positions 0 to 4 get app icons, position 5 gets the "more" drawable, and any
                // later position gets a cleared image. With 8 names, positions 6 and 7 stay blank.
                // Clearing matters because holders are reused.
                if (position < 5) {
                    String app = packageNames.get(position);
                    ImageLoader.with(getContext()).load(app).into(iconHolder.iconView);
                } else if (position == 5) {
                    iconHolder.iconView.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), R.drawable.icon_applock_notification_more, null));
                } else {
                    iconHolder.iconView.setImageDrawable(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item's root layout attributes are not applied.
            View convertView = View.inflate(getContext(), R.layout.dialog_activity_safe_lock_list_item, null);
            return new AppIconViewHolder(convertView);
        }


        final class AppIconViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            public AppIconViewHolder(View itemView) {
                super(itemView);
                // The cast requires applock_icon to be an AppCompatImageView in the item layout.
                iconView = (AppCompatImageView) itemView.findViewById(R.id.applock_icon);
            }
        }

    }
}
