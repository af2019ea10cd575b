/*
 * Builds the ordered card list for the done page from a remote-config list of card names, using
 * producers registered under those names. Ordinary cards keep config order, a shortcut card goes
 * first the first time it appears and last afterwards, and ad cards are inserted every three
 * positions starting where the first "Ad" name occurred.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DonePageListProvider {

  private static volatile DonePageListProvider instance = null;

  /**
   * Keyed by producer name; the first producer registered for a name is kept.
   */
  private HashMap<String, CardItemProducer> producers = new HashMap<>();

  private DonePageListProvider() {}

  public static DonePageListProvider getInstance() {
    if (instance == null) {
      synchronized (DonePageListProvider.class) {
        if (instance == null) {
          instance = new DonePageListProvider();
        }
      }
    }
    return instance;
  }

  @SuppressWarnings("unchecked")
  public List<CardItem<CardViewHolder>> loadCardList(final String entrance) {
    List<String> itemNameList = new ArrayList<>();
    try {
      String[] path = {"Application", "Modules", "Promote",
          "CardStringList", "EntranceString", entrance};
      // A failure reading or casting the config is swallowed, leaving an empty name list and so an
      // empty card list.
      for (String itemName : (List<String>) (List) RemoteConfig.getInstance().getList(path)) {
        itemNameList.add(itemName);
      }
    } catch (Exception e) {

    }
    NativeAdManager.recordFrontChance("DoneCardList");

    List<CardItem<CardViewHolder>> donePageListItemList = new ArrayList<>();

    CardItem<CardViewHolder> appShortcutItem = null;
    CardItem<CardViewHolder> oneTapBoostShortcutItem = null;
    int adIndex = -1;
    int insertAdCount = 0;
    // Names without a registered producer are skipped, and duplicate names produce duplicate
    // cards.
    for (String itemName : itemNameList) {
      CardItemProducer producer = producers.get(itemName);
      if (producer != null) {
        // Each "Ad" name only counts an ad and marks the index of the first one, based on the list
        // size at that point.
        if (TextUtils.equals(itemName, "Ad")) {
          insertAdCount++;
          if (adIndex == -1) {
            adIndex = donePageListItemList.size();
          }
          continue;
        }
        // The MemoryBoost entrance omits the app shortcut, and every other entrance omits the
        // one-tap boost shortcut.
        if ("MemoryBoost".equals(entrance) && "AppShortcut"
            .equals(producer.getName())) {
          continue;
        }
        if (!"MemoryBoost".equals(entrance)
            && "OneTapBoostShortcut".equals(producer.getName())) {
          continue;
        }
        // A null or invalid card is dropped without affecting the ad count.
        CardItem donePageListItem = producer.getCardItem();
        if (donePageListItem == null) {
          continue;
        }
        if (!donePageListItem.isValid()) {
          continue;
        }
        // The first time a shortcut card appears, it goes to the front and a preference flag is
        // stored; once the flag is stored, the card is held back and appended after everything
        // else.
        if ("AppShortcut".equals(donePageListItem.getName())) {
          if (PreferenceStore.getInstance(AppContext.getContext(), "PREF_FILE_SHORTCUT")
              .getBoolean("PREF_KEY_HAS_SHOWN_APP_SHORTCUT_IN_DONE_PAGE_LIST",
                  false)) {
            appShortcutItem = donePageListItem;
          } else {
            // Inserting at the front after the ad index was recorded shifts the cards but not the
            // stored index.
            donePageListItemList.add(0, donePageListItem);
            PreferenceStore.getInstance(AppContext.getContext(), "PREF_FILE_SHORTCUT")
                .putBoolean("PREF_KEY_HAS_SHOWN_APP_SHORTCUT_IN_DONE_PAGE_LIST",
                    true);
          }
        } else if ("OneTapBoostShortcut".equals(
            donePageListItem.getName())) {
          if (PreferenceStore.getInstance(AppContext.getContext(), "PREF_FILE_SHORTCUT")
              .getBoolean(
                  "PREF_KEY_HAS_SHOWN_ONE_TAP_BOOST_SHORTCUT_IN_DONE_PAGE_LIST",
                  false)) {
            oneTapBoostShortcutItem = donePageListItem;
          } else {
            donePageListItemList.add(0, donePageListItem);
            PreferenceStore.getInstance(AppContext.getContext(), "PREF_FILE_SHORTCUT")
                .putBoolean(
                    "PREF_KEY_HAS_SHOWN_ONE_TAP_BOOST_SHORTCUT_IN_DONE_PAGE_LIST",
                    true);
          }
        } else {
          donePageListItemList.add(donePageListItem);
        }
      }
    }

    CardItemProducer producer = producers.get("Ad");
    if (producer != null) {
      // Ads go in at adIndex and then three slots later; for example, with the names [A, Ad, B, C,
      // D, Ad], the list [A, B, C, D] gets ads at 1 and 4, giving [A, Ad, B, C, Ad, D].
      for (int i = 0; i < insertAdCount; i++) {
        // Stops once the index passes the end; an index equal to the size still appends.
        if (adIndex > donePageListItemList.size()) {
          break;
        }
        CardItem<CardViewHolder> cardItem = producer.getCardItem();
        if (cardItem == null) {
          break;
        }
        // An invalid ad uses up one of the counted slots without moving the index, while a null ad
        // stops insertion entirely.
        if (cardItem.isValid()) {
          donePageListItemList.add(adIndex, cardItem);
          adIndex = adIndex + 3;
        }
      }
    }

    // Held-back shortcuts go last, with the app shortcut before the one-tap boost shortcut.
    if (appShortcutItem != null) {
      donePageListItemList
          .add(donePageListItemList.size(), appShortcutItem);
    }
    if (oneTapBoostShortcutItem != null) {
      donePageListItemList.add(donePageListItemList.size(),
          oneTapBoostShortcutItem);
    }
    for (CardItem<CardViewHolder> item : donePageListItemList) {
      new StringBuilder("getDonePageListItemList(), show item, itemName = ")
          .append(item.getName());
    }
    return donePageListItemList;
  }

  /**
   * A second producer with an existing name is ignored.
   */
  public void registerProducer(final CardItemProducer producer) {
    if (!producers.containsKey(producer.getName())) {
      producers.put(producer.getName(), producer);
      new StringBuilder("registerDonePageListItemProducer(), class = ")
          .append(producer.getClass().getSimpleName());
    }
  }
}
