/*
 * Contract with two operations: build a GroupViewHolder for a parent ViewGroup, and update that
 * parent given a boolean.
 */
package com.apps.power.clean.security.master;

import android.view.ViewGroup;

interface ViewHolderCreator {
	GroupViewHolder createViewHolder(ViewGroup parent);
	void updateLayout(ViewGroup parent, boolean value);
}
