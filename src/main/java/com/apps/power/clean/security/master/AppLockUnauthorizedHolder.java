/*
 * Holds the three controls of the unauthorized app-lock card, looked up once per inflated view so
 * bindCard can attach listeners without searching again.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 应用锁未授权卡片
 */
public final class AppLockUnauthorizedHolder extends RecyclerView.ViewHolder {

    TextView fixButton;
    TextView giveUpButton;
    View detailButton;

    AppLockUnauthorizedHolder(View view) {
        super(view);

        fixButton = (TextView) view.findViewById(R.id.enable_app_lock);
        giveUpButton = (TextView) view.findViewById(R.id.give_up_btn);
        detailButton = view.findViewById(R.id.btn_card_ignore);
    }

}
