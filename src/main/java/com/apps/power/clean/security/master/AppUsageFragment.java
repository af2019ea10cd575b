/*
 * Shows how much mobile data has been used against the monthly plan, with a progress ring,
 * percentage, used and total sizes, a date range and a list of per-app usage. onCreateView builds
 * the views and starts the usage scan. onResume calls refresh2, which fills the views from the
 * package-visible fields usedBytes, fromTime, toTime and usageList and copies the list into the
 * adapter. A usedBytes of zero shows the empty view instead of the data view.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageManager;
import com.bridazo.test.view.CircleProgressView;
import com.bridazo.test.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class AppUsageFragment extends Fragment {
	/**
	 * Reads the month and day of the month in the default time zone. It uses them as indexes into
	 * two string arrays: the month directly, since Calendar.MONTH is 0-based, and the day minus
	 * one, since DATE is 1-based. For example, the 31st gives index 30, so the day array needs at
	 * least 31 entries.
	 */
	private static String formatDateRange(Context context, long timestamp) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(timestamp);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		return context.getString(2131820950, new Object[]{context.getResources().getStringArray(2130903043)[month],
				context.getResources().getStringArray(2130903040)[(day - 1)]}
		);
	}

	private UsageDetailActivity activity;


	private TypefaceTextView percentText;

	private TextView usedText;

	private TextView totalText;

	private TextView rangeText;

	private RelativeLayout headerLayout;

	private View headerView;

	private ListView listView;

	private View dataView;

	private View emptyView;

	/**
	 * Filled from outside the fragment and copied into the adapter on each refresh2; the adapter
	 * never holds this list itself.
	 */
	final List<HSAppMobileUsageInfo> usageList;

	private CircleProgressView progressRing;

	long fromTime;

	long toTime;
	/**
	 * Zero is the "no data" case: refresh2 and onCreateView then hide the data view and show the
	 * empty view.
	 */
	long usedBytes;

	private UsageAdapter adapter;

	public AppUsageFragment() {
		this.usageList = new ArrayList<HSAppMobileUsageInfo>();
		this.usedBytes = 0L;
	}

	public final void onAttach(final Context context) {
		super.onAttach(context);
		this.activity = (UsageDetailActivity)this.getActivity();
	}

	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.adapter = new UsageAdapter((Context)this.activity);
	}

	public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
		// The view is not attached here because the fragment manager adds the returned view to the
		// container.
		final View startGetData = inflater.inflate(2131493096, viewGroup, false);
		HSAppMobileUsageManager.getInstance()
				.startScan();
		this.dataView = startGetData.findViewById(2131362310);
		this.emptyView = startGetData.findViewById(2131362312);
		((TextView) startGetData.findViewById(2131362309))
				.setText(this.getArguments()
						.getString("EXTRA_EMPTY_CONTENT_TEXT", ""));
		// 4 and 0 are View.INVISIBLE and View.VISIBLE. The data view and the empty view always
		// take opposite states.
		this.dataView.setVisibility(this.usedBytes == 0L ? 4 : 0);
		this.emptyView.setVisibility(this.usedBytes == 0L ? 0 : 4);
		this.progressRing = (CircleProgressView)startGetData.findViewById(2131362302);
		this.percentText = (TypefaceTextView)startGetData.findViewById(2131362338);
		this.usedText = (TextView)startGetData.findViewById(2131362305);
		this.totalText = (TextView)startGetData.findViewById(2131362304);
		this.rangeText = (TextView)startGetData.findViewById(2131362306);
		this.headerLayout = (RelativeLayout)startGetData.findViewById(2131362336);
		this.headerView = inflater.inflate(2131493104, null);
		this.listView = (ListView)startGetData.findViewById(2131362322);
		// Passing false for isSelectable keeps the header row from reacting to clicks. The header
		// is added before setAdapter, which older ListView versions require.
		this.listView.addHeaderView(this.headerView, null, false);
		this.listView.setAdapter(this.adapter);
		return startGetData;
	}

	public final void onDestroyView() {
		super.onDestroyView();
	}

	public final void onResume() {
		super.onResume();
		// The views are refreshed on every resume, so values that changed while the fragment was
		// hidden show up again.
		this.refresh2();
	}

	final void refresh2() {
		try {
			View targetView;
			int visibility;
			if (this.usedBytes == 0L) {
				targetView = this.dataView;
				visibility = 4;
			} else {
				targetView = this.dataView;
				visibility = 0;
			}

			targetView.setVisibility(visibility);
			if (this.usedBytes == 0L) {
				targetView = this.emptyView;
				visibility = 0;
			} else {
				targetView = this.emptyView;
				visibility = 4;
			}

			targetView.setVisibility(visibility);
			StringBuilder logMessage = new StringBuilder("refresh() from = ");
			logMessage.append(PeriodUtils.formatDate(this.fromTime)).append(", to = ").append(PeriodUtils.formatDate(this.toTime));
			long monthlyPlan = DataMonitorPrefs.getMonthlyPlan();
			// The ratio is computed in double. For example, 1.5 GB used on a 1 GB plan gives 1.5:
			// the ring receives 1.5 while the text shows 100. A plan of 0 does not throw: it gives
			// Infinity, shown as 100, or NaN when nothing is used, shown as 0.
			float usedRatio = (float)((double)this.usedBytes / (double)monthlyPlan);

			this.progressRing.setProgress(usedRatio);
			// the percentage text is capped at 100
			this.percentText.setText((CharSequence)String.valueOf((int)((usedRatio > 1.0 ? 1.0 : usedRatio) * 100.0)));
			this.usedText.setText((CharSequence)Formatter.formatFileSize(this.activity, this.usedBytes));
			this.totalText.setText((CharSequence)Formatter.formatFileSize(this.activity, monthlyPlan));
			this.rangeText.setText((CharSequence)this.activity.getString(2131820933, new Object[]{formatDateRange(this.activity, this.fromTime),
					formatDateRange(this.activity, this.toTime)}
			));
			UsageAdapter usageAdapter = this.adapter;
			List<HSAppMobileUsageInfo> items = this.usageList;
			long totalBytes = this.usedBytes;
			// The adapter's own list is cleared and refilled, so later changes to usageList do not
			// reach the list until the next refresh. totalBytes sets the scale of each row's
			// progress bar.
			usageAdapter.usageList.clear();
			usageAdapter.usageList.addAll(items);
			usageAdapter.totalBytes = totalBytes;
			usageAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// refresh errors are ignored
		}
	}
}
