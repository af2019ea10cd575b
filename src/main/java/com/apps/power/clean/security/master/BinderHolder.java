/*
 * Wraps an IBinder as an ItemHolder whose equality and hash code come from the binder, so two
 * holders of one binder compare equal in hash-based collections.
 */
package com.apps.power.clean.security.master;

import android.os.IBinder;

final class BinderHolder implements ItemHolder {

  private final IBinder binder;

  /**
   * The binder must not be null, because equals and hashCode call methods on it.
   */
  BinderHolder(IBinder binder){
    this.binder = binder;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof BinderHolder
        && ((BinderHolder) obj).binder.equals(binder);
  }

  @Override
  public int hashCode() {
    return binder.hashCode();
  }
}
