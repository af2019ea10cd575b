/*
 * RecyclerView adapter for the contact rows built by ContactListActivity. Each row shows the name
 * with the number beneath it, or only the number when there is no name, plus the contact photo. In
 * read-only mode a tap reports the contact to listener. Otherwise a tap flips the contact's
 * selected flag and its checkbox icon, and the activity later reads those flags straight from
 * items.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ContactListAdapter extends RecyclerView.Adapter {
    /**
     * Set by the activity after construction; only read-only rows call it, and a null listener
     * ignores taps.
     */
    OnItemClickListener listener;
    /**
     * The activity clears and refills this list on the main thread, then calls
     * notifyDataSetChanged.
     */
    List<CallAssistantUtils.ContactInfo> items = new ArrayList<>();
    /**
     * Fixed at construction; chooses between tap-to-report rows and checkbox rows.
     */
    private boolean readOnly;

    public ContactListAdapter(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final CallAssistantUtils.ContactInfo contact = items.get(position);
        // With no name, the number moves into the title and the subtitle is hidden; the else
        // branch makes it visible again, since the holder may be a reused one.
        if (TextUtils.isEmpty(contact.displayName)) {
            itemHolder.titleView.setText(contact.phoneNumber);
            itemHolder.subtitleView.setVisibility(View.GONE);
        } else {
            itemHolder.titleView.setText(contact.displayName);
            itemHolder.subtitleView.setText(contact.phoneNumber);
            itemHolder.subtitleView.setVisibility(View.VISIBLE);
        }
        if (readOnly) {
            itemHolder.checkIcon.setVisibility(View.GONE);
            // Read-only rows hide the checkbox and forward the contact's name, number and photo
            // URI.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(contact.displayName, contact.phoneNumber, contact.photoUri);
                    }
                }
            });
        } else {
            // The checkbox image is set from the stored flag on every bind, because reused holders
            // would otherwise keep the previous contact's icon.
            if (contact.selected.equals(Boolean.TRUE)) {
                itemHolder.checkIcon.setImageResource(R.drawable.ic_check_box_black_24dp);
            } else {
                itemHolder.checkIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
            }
            // A new listener is set on every bind, so a reused row always toggles the contact it
            // currently shows.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The flag lives on the contact object, so the choice survives scrolling; the
                    // icon is updated directly here instead of through a notify call. selected
                    // must be non-null for equals to be called.
                    if (contact.selected.equals(Boolean.TRUE)) {
                        contact.selected = Boolean.FALSE;
                        itemHolder.checkIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                    } else {
                        contact.selected = Boolean.TRUE;
                        itemHolder.checkIcon.setImageResource(R.drawable.ic_check_box_black_24dp);
                    }
                }
            });
        }
        CallAssistantUtils.loadContactPhoto(itemHolder.avatarView, contact.photoUri);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Reuses the clean-options row layout; the holder hides the parts this list does not use.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_clean_options, parent, false);
        return new ItemViewHolder(itemView);
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView checkIcon;
        ImageView avatarView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            checkIcon = itemView.findViewById(R.id.iv_check);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            // Hides the optional label and the badge of the shared layout.
            itemView.findViewById(R.id.tv_optional_item).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_badge).setVisibility(View.GONE);
            // Replaces the subtitle's layout params with wrap-content ones that have zero margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            subtitleView.setLayoutParams(params);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(final String name, final String phoneNumber, final String photoUri);
    }
}
