/*
 * Hosts pointer bubbles: showToolTip creates a PointerBubbleView as a child of this layout, copies
 * a TipInfo's settings onto it, ties it to an anchor view and hands it back to the caller.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.apps.power.clean.security.master.PointerBubbleView;
import com.apps.power.clean.security.master.TipInfo;

public class ToolTipRelativeLayout
        extends RelativeLayout
{
    public ToolTipRelativeLayout(Context paramContext)
    {
        super(paramContext);
    }

    public ToolTipRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public ToolTipRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Each call adds a new bubble, so repeated calls stack them. A null title, or an iconRes or
     * type of zero, leaves that part of the bubble unset. Otherwise the title becomes the message
     * text, iconRes is applied as the text color and type as the bubble color.
     */
    public final PointerBubbleView showToolTip(TipInfo paramTipInfo, View paramView)
    {
        PointerBubbleView localPointerBubbleView = new PointerBubbleView(getContext());
        addView(localPointerBubbleView);
        localPointerBubbleView.popupState = paramTipInfo;
        localPointerBubbleView.anchorView = paramView;
        if (localPointerBubbleView.popupState.title != null) {
            localPointerBubbleView.messageView.setText(localPointerBubbleView.popupState.title);
        }
        if (localPointerBubbleView.popupState.iconRes != 0) {
            localPointerBubbleView.messageView.setTextColor(localPointerBubbleView.popupState.iconRes);
        }
        if (localPointerBubbleView.popupState.type != 0) {
            localPointerBubbleView.setColor(localPointerBubbleView.popupState.type);
        }
        // The position is refreshed only when the bubble is already marked shown. A failure there
        // is printed and the bubble is still returned.
        if (localPointerBubbleView.shown) {
            try
            {
                localPointerBubbleView.updatePosition();
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        return localPointerBubbleView;
    }
}
