/*
 * Contract for a named module that supplies one card item view through getCardItem.
 */
package com.apps.power.clean.security.master;

public interface CardItemProvider extends NamedModule {

  CardItemView getCardItem();

}
