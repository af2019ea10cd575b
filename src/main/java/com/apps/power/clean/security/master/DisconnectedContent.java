/*
 * Content that checks its own validity through a callback and records when it has been shown.
 */
package com.apps.power.clean.security.master;

public interface DisconnectedContent extends CardBase {
   void checkValid2(ValidityCallback callback);

   void markShown();


   public interface ValidityCallback {
      void onValidityChecked(boolean valid);
   }
}
