/*
 * Keeps one shared registry of card factories keyed by name and builds the lists of danger and
 * safe cards for a scan result. Danger cards come first from the app and file issues kept in
 * ScanResultHolder, then from factories named in a remote config list, in that list's order. Safe
 * cards come only from a remote config list. A factory must be registered before a list is built,
 * or its key in the config is skipped.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 额外安全项储存模型类
 */

public final class IssueRepository {
    /**
     * Keyed by factory name, so registering a second factory with the same name replaces the
     * first.
     */
    private Map<String, CardFactory> issueFactories = new HashMap<>();
    private Map<String, SafeCardFactory> safeCardFactories = new HashMap<>();

    private IssueRepository() {
        // Private constructor
    }

    /**
     * The dummy byte parameter lets Holder create the shared instance through this package-level
     * constructor.
     */
    IssueRepository(byte b) {
        this();
    }

    public final void registerIssue(CardFactory factory) {
        this.issueFactories.put(factory.getName(), factory);
    }

    public final void registerIssue(SafeCardFactory factory) {
        this.safeCardFactories.put(factory.getName(), factory);
    }

    public final List<CardProvider> getDangerCards(int filterType) {
        List<CardProvider> cards = new ArrayList<>();
        // Filter 2 reloads both issue lists from AppFilterFactory into ScanResultHolder before
        // building cards. Filter 0 uses only the cached app issues, and any other value uses only
        // the cached file issues.
        if (filterType == 2) {
            List<HSSecurityInfo> appIssues = AppFilterFactory.getAppIssues(AppContext.getContext());
            List<HSSecurityInfo> fileIssues = AppFilterFactory.getFileIssues(AppContext.getContext());
            // Clearing before adding keeps the cached lists from gathering duplicates across
            // repeated calls.
            ScanResultHolder.getInstance().clearAppIssues();
            ScanResultHolder.getInstance().appIssues.addAll(appIssues);
            ScanResultHolder.getInstance().clearFileIssues();
            ScanResultHolder.getInstance().fileIssues.addAll(fileIssues);
            for (HSSecurityInfo info : ScanResultHolder.getInstance().appIssues) {
                cards.add(new VirusAppCard(info));
            }
            for (HSSecurityInfo info : ScanResultHolder.getInstance().fileIssues) {
                cards.add(new VirusApkCard(info));
            }
        } else if (filterType == 0) {
            for (HSSecurityInfo info : ScanResultHolder.getInstance().appIssues) {
                cards.add(new VirusAppCard(info));
            }
        } else {
            for (HSSecurityInfo info : ScanResultHolder.getInstance().fileIssues) {
                cards.add(new VirusApkCard(info));
            }
        }
        // A missing or malformed config list throws into the empty catch, which leaves only the
        // issue cards built above. A factory that throws ends the loop the same way, and the cards
        // added so far are kept.
        try {
            String[] path = {"Application", "Modules", "Security", "ScanResult", "DangerCardList"};
            for (String key : (List<String>) (List) RemoteConfig.getInstance().getList(path)) {
                if (this.issueFactories.containsKey(key) && this.issueFactories.get(key).shouldShow()) {
                    cards.add(this.issueFactories.get(key).createCard());
                }
            }
        } catch (Exception e) {
        }
        return cards;
    }

    public final List<SafeCard> getSafeCards(int filterType) {
        List<SafeCard> cards = new ArrayList<>();
        // Filter 1 yields no safe cards. The VirusApp key adds a card only while the cached app
        // issue list is empty, so its result depends on what last filled that list.
        if (filterType != 1) {
            try {
                String[] path = {"Application", "Modules", "Security", "ScanResult", "SafeCardList"};
                for (String key : (List<String>) (List) RemoteConfig.getInstance().getList(path)) {
                    if (TextUtils.equals("VirusApp", key)) {
                        if (ScanResultHolder.getInstance().appIssues.isEmpty()) {
                            cards.add(new VirusAppSafeCard());
                        }
                    } else if (this.safeCardFactories.containsKey(key) && this.safeCardFactories.get(key).shouldShow()) {
                        cards.add(this.safeCardFactories.get(key).createSafeCard());
                    }
                }
            } catch (Exception e) {
            }
        }
        return cards;
    }

    public static final class Holder {
        private static final IssueRepository instance = new IssueRepository((byte) 0);

        public static IssueRepository getInstance() {
            return instance;
        }
    }
}
