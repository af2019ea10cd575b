package com.apps.power.clean.security.master;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.Comparator;

/**
 * The second item's size is passed first, so the order is the reverse of compareSize's own order.
 */
final class MemoryScannerSizeComparator implements Comparator {
  MemoryScannerSizeComparator(MemoryScannerTaskListener paramMemoryScanner$1$1) {
  }

  @Override
  public int compare(Object first, Object second) {
    HSAppMemory firstMemory = (HSAppMemory) first;
    return HandlerUtils.compareSize(((HSAppMemory) second).getSize(), firstMemory.getSize());
  }
}
