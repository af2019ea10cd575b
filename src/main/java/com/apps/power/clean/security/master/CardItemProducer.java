/*
 * Named source of cards, which DonePageListProvider registers by getName and asks for new items.
 */
package com.apps.power.clean.security.master;

public interface CardItemProducer {

  CardItem getCardItem();

  String getName();
}
