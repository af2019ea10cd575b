/*
 * A card in a card list that promotes the memory booster. The constructor builds three colored
 * strings once. bindViewHolder fills a SecurityCardViewHolder with them and makes the card and its
 * footer open MemoryBoostScanActivity. isValid keeps the card showing only while the session has
 * no valid clean recorded. A view event is logged on the first bind of each card object, and each
 * click logs a click event.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class MemoryBoosterCard implements CardItem
{
	private CharSequence descriptionText;
	private CharSequence hintText;
	private CharSequence titleText;
	private boolean viewReported;

	/**
	 * Each string gets one color span over its whole length. The title uses a color resource; the
	 * other two use a fixed ARGB value.
	 */
	public MemoryBoosterCard() {
		String titleRaw = AppContext.getContext().getString(2131821479);
		SpannableString title = new SpannableString(titleRaw);
		title.setSpan(new ForegroundColorSpan(ColorCompat.getColor(AppContext.getContext(), 2131100066)), 0, titleRaw.length(), 33);

		String descriptionRaw = AppContext.getContext().getString(2131821481);
		SpannableString storageSpan = new SpannableString(descriptionRaw);
		storageSpan.setSpan(new ForegroundColorSpan(-553648128), 0, descriptionRaw.length(), 33);

		String hintRaw = AppContext.getContext().getString(2131821480);
		SpannableString hintSpan = new SpannableString(hintRaw);
		hintSpan.setSpan(new ForegroundColorSpan(-553648128), 0, hintRaw.length(), 33);

		// Where each text ends up: the 2131821481 text goes to the title view, 2131821480 to the
		// body view and 2131821479 to the footer view.
		descriptionText = storageSpan;
		hintText = hintSpan;
		titleText = title;
	}

	@Override
	public final int getViewType() {
		// The view type is the holder's layout id, so cards that use SecurityCardViewHolder share
		// one type.
		return SecurityCardViewHolder.getLayoutId();
	}

	@Override
	public final CardViewHolder createViewHolder(Context context) {
		return new SecurityCardViewHolder(SecurityCardViewHolder.inflateView(context));
	}

	@Override
	public final void bindViewHolder(final Context context, CardListAdapter cardContext, CardViewHolder
			holder) {
		// Holders of any other type are left untouched.
		if (!(holder instanceof SecurityCardViewHolder)) {
			return;
		}
		SecurityCardViewHolder securityCardViewHolder = (SecurityCardViewHolder) holder;
		//noinspection ResourceType
		securityCardViewHolder.iconView.setImageResource(2131231245);
		securityCardViewHolder.titleView.setText(descriptionText);
		securityCardViewHolder.bodyView.setText(hintText);
		securityCardViewHolder.footerView.setText(titleText);
		securityCardViewHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, 2131100232));
		((GradientDrawable) securityCardViewHolder.container.getBackground()).setColor(ColorCompat.getColor
				(context, 2131100232));
		// One listener serves both the card and its footer.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Intent intent = new Intent(context, MemoryBoostScanActivity.class);
				// NEW_TASK lets the start work when context is not an activity. CLEAR_TOP with
				// SINGLE_TOP reuses a scan screen already on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
				context.startActivity(intent);
				Analytics.logEvent("DoneCards_Clicked", new String[]{"CardName", "MemoryBooster"});
			}
		};
		securityCardViewHolder.cardView.setOnClickListener(listener);
		securityCardViewHolder.footerView.setOnClickListener(listener);
		// viewReported belongs to the instance, so the view event is sent once per card object,
		// not once per bind.
		if (!viewReported) {
			viewReported = true;
			Analytics.logEvent("DonePage_Card_Viewed", new String[]{"CardName", "MemoryBooster"});
		}
	}

	/**
	 * The card holds nothing to release.
	 */
	@Override
	public final void recycle() {
	}

	@Override
	public final String getName() {
		return "MemoryBooster";
	}

	/**
	 * The card stays valid until a clean is marked valid for the session;
	 * CleanRecordUtils.resetCleanState makes it valid again.
	 */
	@Override
	public final boolean isValid() {
		SessionPrefs.InstanceHolder.getInstance();
		return !SessionPrefs.isCleanValidInCurrentSession();
	}
}
