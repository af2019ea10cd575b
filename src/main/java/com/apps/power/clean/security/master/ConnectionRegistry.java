/*
 * Provides a process-wide registry that binds and unbinds service connections keyed by action,
 * package and flags. getInstance creates one DefaultConnectionRegistry on first use, under a
 * static lock and from the application context. bindService and unbindService turn their three
 * arguments into a ServiceKey and pass it to the subclass's bindKey or unbindKey. Because keys
 * compare by value, an unbind built from the same three arguments matches the earlier bind.
 */
package com.apps.power.clean.security.master;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.Arrays;

public abstract class ConnectionRegistry
{
  private static final Object lock = new Object();
  private static ConnectionRegistry instance;

  public static ConnectionRegistry getInstance(Context context)
  {
    synchronized (lock)
    {
      // Passes the application context rather than the caller's, so the shared instance does not
      // keep a short-lived activity context alive.
      if (instance == null)
        instance = new DefaultConnectionRegistry(context.getApplicationContext());
      ConnectionRegistry registry = instance;
      return registry;
    }
  }

  protected abstract boolean bindKey(ServiceKey key, ServiceConnection connection);

  protected abstract void unbindKey(ServiceKey key, ServiceConnection connection);

  public final boolean bindService(String action, String packageName, int flags, ServiceConnection connection)
  {
    return bindKey(new ServiceKey(action, packageName, flags), connection);
  }

  public final void unbindService(String action, String packageName, int flags, ServiceConnection connection)
  {
    unbindKey(new ServiceKey(action, packageName, flags), connection);
  }

  public static final class ServiceKey
  {
    private final String action;
    final String packageName;
    final ComponentName componentName;
    final int baseFlags;

    public ServiceKey(String action, String packageName, int baseFlags)
    {
      // Both action and package must be non-null, and componentName is always null when a key is
      // built by this constructor.
      this.action = Preconditions.checkNotNull(action);
      this.packageName = Preconditions.checkNotNull(packageName);
      this.componentName = null;
      this.baseFlags = baseFlags;
    }

    public final Intent toIntent()
    {
      // When action is set, builds an implicit intent limited to the package. The component branch
      // is taken only when action is null.
      return action != null ? new Intent(this.action).setPackage(this.packageName) : new Intent().setComponent(this.componentName);
    }

    @Override
    public final boolean equals(Object other)
    {
      if (this == other)
        return true;
      if (!(other instanceof ServiceKey))
        return false;
      ServiceKey key = (ServiceKey)other;
      // equals and hashCode use the same four fields, so keys that are equal also hash alike when
      // used in maps or sets.
      return Objects.equal(this.action, key.action) && Objects.equal(this.packageName, key.packageName) && Objects.equal(this.componentName, key.componentName) && this.baseFlags == key.baseFlags;
    }

    @Override
    public final int hashCode()
    {
      Object[] values = new Object[4];
      values[0] = this.action;
      values[1] = this.packageName;
      values[2] = this.componentName;
      values[3] = Integer.valueOf(this.baseFlags);
      return Arrays.hashCode(values);
    }

    @Override
    public final String toString()
    {
      // Returns the action, or the flattened component name when no action is set.
      if (this.action == null)
        return this.componentName.flattenToString();
      return this.action;
    }
  }
}
