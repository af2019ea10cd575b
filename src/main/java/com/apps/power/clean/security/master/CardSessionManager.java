/*
 * Lazily creates one process-wide instance that carries a list of listeners, which
 * CardListDoneActivity notifies on resume and pause and clears on destroy.
 */
package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

public class CardSessionManager {

  /**
   * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
   * every thread.
   */
  private static volatile CardSessionManager instance = null;

  /**
   * Package-visible so the activity can clear it directly in onDestroy.
   */
  List<Object> listeners = new ArrayList<>();

  private CardSessionManager() {}

  public static CardSessionManager getInstance() {
    if (instance == null) {
      synchronized (CardSessionManager.class) {
        if (instance == null) {
          instance = new CardSessionManager();
        }
      }
    }
    return instance;
  }

  final void notifyListeners() {
    for (Object item : listeners) {
    }
  }
}
