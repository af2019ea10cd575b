/*
 * Supplies one always-visible switch row to a sectioned list. Its view type is the switch layout
 * id, and binding shows the current state and wires the whole row to flip it.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PowerToggleItemBinder implements AdapterItem {

  @Override
  public final RecyclerView.ViewHolder createViewHolder(Context context) {
    return new SwitchViewHolder(SwitchViewHolder.createView(context));
  }

  @Override
  public final void bindViewHolder(final Context context, SectionedAdapter itemData,
      RecyclerView.ViewHolder holder) {
    final SwitchViewHolder viewHolder = ((SwitchViewHolder)holder);
    viewHolder.titleView.setText(context.getResources().getString(2131821771));

    // The initial state is read through isToggleEnabled, while clicks write through
    // setBoostEnabled.
    viewHolder.toggle.setChecked(DeviceUtils.isToggleEnabled(context));
    viewHolder.container.setAlpha(1.0f);
    // The switch is flipped first, so the saved value and the logged event both use its new state.
    viewHolder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        viewHolder.toggle.setChecked(!viewHolder.toggle.isChecked());
        DeviceUtils.setBoostEnabled(context, viewHolder.toggle.isChecked());

        if (viewHolder.toggle.isChecked()) {
          Analytics.logEvent("Toggle_On");
        } else {
          Analytics.logEvent("Toggle_Off");
        }
      }
    });
  }

  @Override
  public final boolean isVisible() {
    return true;
  }

  @Override
  public final int getViewType() {
    return SwitchViewHolder.getLayoutId();
  }

  /**
   * The class keeps no fields, so there is nothing to free here.
   */
  @Override
  public final void release() {

  }
}
