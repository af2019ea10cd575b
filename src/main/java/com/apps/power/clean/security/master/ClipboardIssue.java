/*
 * Renders the clipboard danger card, which has an extra panel showing the current clipboard text.
 * After the first layout, the panel's natural height is saved in expandedHeight and the panel is
 * hidden. A tap on the card or the action view then toggles the panel, animating it open and
 * hiding it at once. The time view clears the clipboard, and the divider opens a ConfirmDialog
 * that can mark the issue so it is not shown again. expandedHeight is a single field per instance,
 * so each bind overwrites the value saved by the previous one.
 */
package com.apps.power.clean.security.master;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public final class ClipboardIssue implements CardProvider {

	/**
	 * Returns the first item of the primary clip as text, or an empty string when the clipboard
	 * service, the clip, its items or that item's text is missing. Only item 0 is read, so later
	 * items of a multi-item clip are ignored.
	 */
	static String getClipboardText() {
		String text = "";

		ClipboardManager clipboardManager = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboardManager == null)
			return text;

		ClipData clipData = clipboardManager.getPrimaryClip();
		boolean hasText = clipData != null && clipData.getItemCount() > 0;
		if (hasText) {
			ClipData.Item clipboardItem = clipData.getItemAt(0);
			if (clipboardItem != null && clipboardItem.getText() != null) {
				text = clipboardItem.getText().toString();
			}
		}

		return text;
	}

	@Override
	public final int getSpanSize() {
		return 2;
	}

	@Override
	public final void bindCard(final ToolbarActivity activity, RecyclerView.ViewHolder vh, final CardActionListener listener) {
		if (vh instanceof ClipboardCardHolder) {
			final ClipboardCardHolder holder = (ClipboardCardHolder) vh;

			String fullString = activity.getString(2131821689);
			// The index is taken from the unformatted template, which must contain %d; otherwise
			// index is -1 and setSpan throws. For a template like "Found %d item", index is 6, and
			// in the formatted "Found 1 item" the digit 1 sits at index 6, so the span covers
			// exactly that digit.
			int index = fullString.indexOf("%d");
			SpannableString certString = new SpannableString(activity.getString(2131821689, 1));
			certString.setSpan(new ForegroundColorSpan(ColorCompat.getColor(activity, 2131100154)), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Style 1 is Typeface.BOLD, so the same one-character range is both colored and bold.
			certString.setSpan(new StyleSpan(1), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.iconView.setImageResource(2131231816);
			holder.iconBadge.setVisibility(View.VISIBLE);
			holder.titleView.setText(certString);
			holder.summaryView.setVisibility(View.GONE);
			holder.detailView.setText(2131821688);
			holder.timeView.setText(2131820808);
			// The clipboard text is read once, at bind time, so the label shows what was copied
			// then until the card is bound again.
			holder.actionLabel.setText(getClipboardText());

			// Remember the laid-out height of the panel, then collapse it
			holder.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public final void onGlobalLayout() {
					// removeOnGlobalLayoutListener exists from API 16 on, and older versions use
					// removeGlobalOnLayoutListener. The listener removes itself first, so the
					// height is captured on a single layout pass.
					if (Build.VERSION.SDK_INT > 15) {
						holder.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						holder.contentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					// The panel is still visible at this point, so this is its full laid-out
					// height; hiding it next is what lets later taps expand it.
					expandedHeight = holder.contentContainer.getHeight();
					holder.contentContainer.setVisibility(View.GONE);
				}
			});


			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Expands only when the panel is hidden and the clipboard holds text right
					// now. A visible panel, or a hidden panel with an empty clipboard, takes the
					// else branch and ends up hidden.
					if (holder.contentContainer.getVisibility() == View.GONE && !TextUtils.isEmpty(getClipboardText())) {
						holder.contentContainer.setVisibility(View.VISIBLE);
						holder.contentContainer.getMeasuredHeight();
						final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.contentContainer.getLayoutParams();
						// The target is the captured height, capped at BitmapUtils.dpToPx(235). If
						// expandedHeight is still 0, the panel animates to height 0.
						ValueAnimator valueAnimator = ValueAnimator.ofInt(0, expandedHeight > BitmapUtils.dpToPx(235) ? BitmapUtils.dpToPx(235) : expandedHeight);
						valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public final void onAnimationUpdate(ValueAnimator animation) {
								// Each frame writes the animated int into layoutParams.height. For
								// a captured height of 900 px and a cap of 700 px, the panel grows
								// from 0 to 700 px over 300 ms.
								layoutParams.height = (Integer) animation.getAnimatedValue();
								holder.contentContainer.setLayoutParams(layoutParams);
							}
						});
						valueAnimator.setDuration(300);
						valueAnimator.start();
					} else {
						// Collapses at once with no animation; layoutParams.height keeps the last
						// animated value until the next expansion resets it from 0.
						holder.contentContainer.setVisibility(View.GONE);
					}
				}
			};

			holder.itemView.setOnClickListener(clickListener);
			holder.actionView.setOnClickListener(clickListener);
			// Freeze the list layout while the toggle is pressed
			holder.actionView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public final boolean onTouch(View view, MotionEvent motionEvent) {
					// Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. The parent
					// RecyclerView's layout is frozen on press and unfrozen on release or cancel,
					// and the parent must be a RecyclerView or the cast throws.
					switch (motionEvent.getAction()) {
						case 0: {
							((RecyclerView) holder.itemView.getParent()).setLayoutFrozen(true);
						}
						break;
						case 3:
						case 1: {
							((RecyclerView) holder.itemView.getParent()).setLayoutFrozen(false);
						}
						break;
						default: {
						}
					}
					// Returning false leaves the event unconsumed, so the click listener on
					// actionView still fires.
					return false;
				}
			});
			
			holder.timeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (listener != null) {
						listener.onActionClicked();
					}

					// The clear runs on the UI thread here, so onActionFinished is called only
					// after clearClipboard returns.
					ScanSettings.clearClipboard();
					if (listener != null) {
						listener.onActionFinished();
					}
					EventTracker.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "Clipboard privacy"});
				}
			});

			holder.dividerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					new ConfirmDialog(activity).show(holder.dividerView, new Runnable() {
						@Override
						public final void run() {
							if (listener != null) {
								listener.onConfirmed();
							}
						}
					}, new Runnable() {
						@Override
						public final void run() {
							if (listener != null) {
								listener.onCompleted();
							}
							ScanSettings.markNeverShow("SECURITY_ISSUE_TYPE_CLIPBOARD");
						}
					});
				}
			});
		}
	}

	@Override
	public final void fix(ToolbarActivity activity, CardProvider.CardAddCallback callback) {
		ScanSettings.clearClipboard();
		// The clear happens before the callback, and success is reported unconditionally.
		callback.onComplete(true);
	}

	@Override
	public final boolean shouldShow(ToolbarActivity activity) {
		// True once the clipboard is empty, meaning the issue is resolved.
		return ScanSettings.isClipboardEmpty();
	}

	@Override
	public final int getLayoutRes() {
		return 2131493353;
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
		View view = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
		return new ClipboardCardHolder(view);
	}

	@Override
	public final String getName() {
		return "Clipboard";
	}

	@Override
	public final void onShown() {
	}

	@Override
	public final void onHidden() {
	}

	@Override
	public final boolean isDismissible() {
		return true;
	}

	/**
	 * Panel height in pixels from the first layout pass; it stays 0 until onGlobalLayout has run.
	 */
	int expandedHeight;
}
