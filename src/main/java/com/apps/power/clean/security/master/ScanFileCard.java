/*
 * Done-page card that offers a file scan. The constructor computes the title, a summary holding
 * the used external storage, and a fully colored footer text. bindViewHolder fills a
 * SecurityCardViewHolder, wires the card and footer to open SecurityScanActivity2, and logs the
 * view once per card instance. isValid keeps the card only while no file scan result exists.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class ScanFileCard implements CardItem {

	/**
	 * Set on the first bind, so repeated binds of the same card log the view event once.
	 */
	private boolean shownReported;
	private CharSequence title;
	private CharSequence summary;
	private CharSequence highlightedSummary;

	public ScanFileCard() {
		String highlightedText = AppContext.getContext().getString(2131821482);
		SpannableString spannableString = new SpannableString(highlightedText);
		// The span covers the whole string, so the entire footer text is colored.
		spannableString.setSpan(new ForegroundColorSpan(ColorCompat.getColor(AppContext.getContext(), 2131100065)),
				0, highlightedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		long availableSize = StorageUtils.getUsableExternalStorage();
		long totalSize = StorageUtils.getTotalExternalStorage();

		// Used space is total minus usable space: 64 GB total with 20 GB usable gives 44 GB, whose
		// formatted text fills the summary.
		FileSizeFormatter fileSizeFormatter = new FileSizeFormatter(totalSize - availableSize);
		title = AppContext.getContext().getString(2131821484);
		summary = AppContext.getContext().getString(2131821483, fileSizeFormatter.text);
		highlightedSummary = spannableString;
	}

	@Override
	public int getViewType() {
		return SecurityCardViewHolder.getLayoutId();
	}

	@Override
	public CardViewHolder createViewHolder(Context context) {
		return new SecurityCardViewHolder(SecurityCardViewHolder.inflateView(context));
	}

	@Override
	public void bindViewHolder(final Context context, CardListAdapter cardContext, CardViewHolder viewHolder) {
		// Holders of any other type are left untouched.
		if (viewHolder instanceof SecurityCardViewHolder) {
			SecurityCardViewHolder holder = (SecurityCardViewHolder) viewHolder;

			holder.iconView.setImageResource(2131231232);
			holder.titleView.setText(title);
			holder.bodyView.setText(summary);
			holder.footerView.setText(highlightedSummary);
			// The card and the container background get the same color. The container's background
			// must be a GradientDrawable, or the cast throws ClassCastException.
			holder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, 2131100232));
			((GradientDrawable) holder.container.getBackground()).setColor(ColorCompat.getColor(context, 2131100232));

			// A single listener is shared by the card and the footer, so both taps behave the same
			// way.
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Intent intent = new Intent(context, SecurityScanActivity2.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("EXTRA_IS_SCAN_APP", false);
					intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
					context.startActivity(intent);
					EventTracker.logEvent("DoneCards_Clicked", new String[] {"CardName", "ScanFile"});
				}
			};
			holder.cardView.setOnClickListener(clickListener);
			holder.footerView.setOnClickListener(clickListener);

			if (!shownReported) {
				shownReported = true;
				EventTracker.logEvent("DonePage_Card_Viewed", new String[] {"CardName", "ScanFile"});
			}
		}
	}

	@Override
	public void recycle() {
	}

	/**
	 * The card is offered only while AppPackageHelper reports no file scan result.
	 */
	@Override
	public boolean isValid() {
		return !AppPackageHelper.hasFileScanResult(AppContext.getContext());
	}

	@Override
	public String getName() {
		return "ScanFile";
	}
}
