package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;

/**
 * Base of the scan, result and done screens: the toolbar activity with its locale, dialog and
 * origin-extra handling.
 */
@SuppressLint("Registered") public class BaseActivity2 extends ToolbarActivity {
}
