package com.apps.power.clean.security.master;

import android.os.Bundle;

/**
 * After a junk clean this opens the shared done page with the bytes cleaned, and closes.
 */
public class CleanDoneActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long cleaned = JunkCleanManager.getInstance().result.totalSize;
        DonePageLauncher.startPromoteActivity(this, "JunkClean", getString(R.string.home_junk_clean),
                new FileSizeFormatter(cleaned).text, getString(R.string.junk_clean_done_subtitle));
        finish();
    }
}
