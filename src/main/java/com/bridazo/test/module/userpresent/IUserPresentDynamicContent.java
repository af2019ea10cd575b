/*
 * Card content that can be parceled and asked to refresh what it shows.
 */
package com.bridazo.test.module.userpresent;

import android.os.Parcelable;

import com.apps.power.clean.security.master.CardBase;

public interface IUserPresentDynamicContent extends Parcelable ,CardBase {
  public void refreshContent();
}
