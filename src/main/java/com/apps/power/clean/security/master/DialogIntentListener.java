/*
 * Dialog click listener whose subclasses, made by factory methods for an activity, a fragment or a
 * host, run an intent-based action when a dialog button is clicked.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class DialogIntentListener
  implements DialogInterface.OnClickListener
{
  public static DialogIntentListener newActivityListener(Activity activity, Intent intent, int requestCode)
  {
    return new ActivityIntentListener(intent, activity, requestCode);
  }

  public static DialogIntentListener newFragmentListener(Fragment fragment, Intent intent, int requestCode)
  {
    return new FragmentIntentListener(intent, fragment, requestCode);
  }

  public static DialogIntentListener newHostListener(FragmentHost host, Intent intent)
  {
    return new HostIntentListener(intent, host);
  }

  protected abstract void runAction();

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      runAction();
      return;
    }
    catch (ActivityNotFoundException e)
    {
      // A missing target activity is swallowed, and the finally block dismisses the dialog whether
      // the action succeeds or throws.
      return;
    }
    finally
    {
      dialog.dismiss();
    }
  }
}
