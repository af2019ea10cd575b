/*
 * Base type that subclasses extend to say whether they are ready and to find views by id;
 * fragments are built reflectively from a class name and arguments.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class FragmentFactory {

    public abstract boolean isReady();
    public abstract View findView(int id);

    public Fragment createFragment(Context context, String className, Bundle args) {
        return Fragment.instantiate(context, className, args);
    }
}
