/*
 * Backs the per-app usage list. AppUsageFragment.refresh2 fills usageList and totalBytes directly
 * and then notifies the adapter. Each row shows an icon, a name, a formatted byte count and a
 * progress bar scaled against totalBytes. Rows are reused through a ViewHolder stored in the view
 * tag.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import java.util.ArrayList;
import java.util.List;

public final class UsageAdapter extends BaseAdapter {
	final List<HSAppMobileUsageInfo> usageList;

	private final Context context;

	private final LayoutInflater inflater;

	long totalBytes;

	public UsageAdapter(final Context context) {
		usageList = new ArrayList<HSAppMobileUsageInfo>();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		return this.usageList.size();
	}

	public Object getItem(final int n) {
		return this.usageList.get(n);
	}

	public long getItemId(final int n) {
		// Every row reports the same id, so the list cannot tell rows apart by id.
		return 0L;
	}

	public View getView(final int n, final View view, final ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		View inflate;
		// A row is inflated only when there is no recycled view; a recycled row brings its holder
		// back through getTag.
		if (view == null) {
			inflate = inflater.inflate(2131493131, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView)inflate.findViewById(2131362297);
			viewHolder.progressBar = (ProgressBar)inflate.findViewById(2131362300);
			viewHolder.nameText = (TextView)inflate.findViewById(2131362298);
			viewHolder.sizeText = (TextView)inflate.findViewById(2131362299);
			inflate.setTag(viewHolder);
		}
		else {
			inflate = view;
			viewHolder = (ViewHolder)view.getTag();
		}
		// System entries load an empty string as the icon source and get a fixed name from
		// resources. Other entries use their package name for both the icon and the name.
		if (this.usageList.get(n).isSystem) {
			ImageLoader.with(context)
					.load("")
					.dontAnimate()
					.into(viewHolder.icon);
		}
		else {
			ImageLoader.with(context)
					.load(this.usageList.get(n).packageName)
					.dontAnimate()
					.into(viewHolder.icon);
		}
		viewHolder.nameText.setText(this.usageList.get(n).isSystem ? context.getString(2131820951) :
				AppInfoLookup.AppInfoSource.getInstance().getAppName(this.usageList.get(n).packageName));
		viewHolder.sizeText.setText((CharSequence)Formatter.formatFileSize(this.context, this.usageList.get(n).bytes));
		viewHolder.packageName = this.usageList.get(n).packageName;
		if (!this.usageList.isEmpty()) {
			// The multiplication runs in long before the division. For example, 50 MB of 200 MB
			// with a max of 100 gives 25. A totalBytes of 0 or less divides by 1 instead.
			viewHolder.progressBar.setProgress((int)(this.usageList.get(n).bytes * viewHolder.progressBar.getMax() / (
					(this.totalBytes > 0L) ? this.totalBytes : 1L)));
		}
		return inflate;
	}

	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups. packageName
	 * records which entry the row last showed.
	 */
	final class ViewHolder {
		ImageView icon;

		ProgressBar progressBar;

		TextView nameText;

		TextView sizeText;

		String packageName;
	}
}
