package com.apps.power.clean.security.master;

import java.util.HashSet;
import java.util.Set;

/**
 * The apps picked on the guide page, kept for the rest of the setup (password, question).
 */
public final class AppLockSelection {
    private static final AppLockSelection INSTANCE = new AppLockSelection();

    public final Set<String> selectedPackages = new HashSet<>();

    private AppLockSelection() {
    }

    public static AppLockSelection getInstance() {
        return INSTANCE;
    }

    public Set<String> getSelectedPackages() {
        return new HashSet<>(selectedPackages);
    }
}
