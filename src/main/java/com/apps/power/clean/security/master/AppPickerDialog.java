package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerio.device.common.HSAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the chosen games; tapping one opens the system uninstaller for it. refresh(), called when
 * the page resumes, hands each listed game that is no longer installed to the listener and takes it
 * off the list; the dialog closes when none is left.
 */
public final class AppPickerDialog {

    public interface OnAppPickedListener {
        void onAppPicked(HSAppInfo appInfo);
    }

    private final Context context;
    private final List<HSAppInfo> apps;
    private final OnAppPickedListener listener;
    private AlertDialog dialog;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            int padding = BitmapUtils.dpToPx(context, 12);
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding * 2, padding, padding * 2, padding);
                int iconSize = BitmapUtils.dpToPx(context, 36);
                row.addView(new ImageView(context), new LinearLayout.LayoutParams(iconSize, iconSize));
                TextView label = new TextView(context);
                label.setPadding(padding, 0, 0, 0);
                label.setTextSize(16);
                row.addView(label);
            }
            String packageName = apps.get(position).getPackageName();
            ((ImageView) row.getChildAt(0)).setImageDrawable(AppIconUtils.getAppIcon(packageName));
            ((TextView) row.getChildAt(1)).setText(AppInfoLookup.AppInfoSource.getInstance().getAppName(packageName));
            return row;
        }
    };

    public AppPickerDialog(Context context, List<HSAppInfo> apps, OnAppPickedListener listener) {
        this.context = context;
        this.apps = new ArrayList<>(apps);
        this.listener = listener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + apps.get(which).getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public void refresh() {
        Iterator<HSAppInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            HSAppInfo app = iterator.next();
            if (AppInfoLookup.AppInfoSource.getInstance().getApplicationInfo(app.getPackageName()) == null) {
                iterator.remove();
                listener.onAppPicked(app);
            }
        }
        adapter.notifyDataSetChanged();
        if (apps.isEmpty() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
