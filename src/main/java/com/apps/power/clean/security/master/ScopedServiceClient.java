/*
 * Base for clients that connect to a service using an account and a set of scopes taken from
 * ClientSettings. The public constructor supplies the shared ConnectionRegistry and the default
 * clock, requires non-null callbacks, and wraps them before passing everything to BaseGmsClient.
 * The account and the scope set are then kept and returned by getAccount and getScopes.
 */
package com.apps.power.clean.security.master;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Iterator;
import java.util.Set;

public abstract class ScopedServiceClient<T extends IInterface> extends BaseGmsClient<T>
  implements ClientApi.Client
{
  private final Account account;
  private final ClientSettings settings;
  private final Set<Scope> scopes;

  protected ScopedServiceClient(Context context, Looper looper, ClientSettings settings, ClientCallbacks.ConnectionCallbacks connectionCallbacks, ClientCallbacks.ConnectionFailedListener connectionFailedListener)
  {
    // Gets the process-wide registry from the context, which uses the application context the
    // first time the registry is created.
    this(context, looper, ConnectionRegistry.getInstance(context), DefaultClock.getInstance(), settings, Preconditions.checkNotNull(connectionCallbacks), Preconditions.checkNotNull(connectionFailedListener));
  }

  private ScopedServiceClient(Context context, Looper looper, ConnectionRegistry registry, DefaultClock clock, ClientSettings settings, ClientCallbacks.ConnectionCallbacks connectionCallbacks, ClientCallbacks.ConnectionFailedListener connectionFailedListener)
  {
    // The value 44 and the popupView from settings are passed to BaseGmsClient unchanged.
    super(context, looper, registry, clock, 44, connectionCallbacks == null ? null : new ConnectionCallbacksWrapper(connectionCallbacks), connectionFailedListener == null ? null : new ConnectionFailedWrapper(connectionFailedListener), settings.popupView);
    this.settings = settings;
    this.account = settings.account;
    Set scopeSet = settings.scopes;
    Iterator iterator = scopeSet.iterator();
    while (iterator.hasNext())
    {
      Scope scope = (Scope)iterator.next();
      if (!scopeSet.contains(scope))
        throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
    }
    // The scope set is stored by reference rather than copied, so later changes to the set in
    // settings also show through getScopes.
    this.scopes = scopeSet;
  }

  @Override
  public int getMinApkVersion()
  {
    return super.getMinApkVersion();
  }

  @Override
  public final Account getAccount()
  {
    return this.account;
  }

  @Override
  public final Feature[] getRequiredFeatures()
  {
    // Returns a new empty array on each call, so this client declares no required features.
    return new Feature[0];
  }

  @Override
  protected final Set<Scope> getScopes()
  {
    return this.scopes;
  }
}
