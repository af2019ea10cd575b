/*
 * Pairs a required non-null Clock, which defaults to DefaultClock's shared instance, with a
 * mutable sparse int-to-int count table.
 */
package com.apps.power.clean.security.master;

import android.util.SparseIntArray;

public final class ClockHolder
{
  public Clock clock;
  public final SparseIntArray counts = new SparseIntArray();

  public ClockHolder()
  {
    this(DefaultClock.getInstance());
  }

  public ClockHolder(Clock clock)
  {
    Preconditions.checkNotNull(clock);
    this.clock = clock;
  }
}
