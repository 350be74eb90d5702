package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/** Stand-in for Answers' add-to-cart event: the item added, its price and currency. */
public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {
   public AddToCartEvent putItemPrice(BigDecimal price) {
      attributes.put("itemPrice", price);
      return this;
   }

   public AddToCartEvent putCurrency(Currency currency) {
      attributes.put("currency", currency.getCurrencyCode());
      return this;
   }

   public AddToCartEvent putItemName(String name) {
      attributes.put("itemName", name);
      return this;
   }

   public AddToCartEvent putItemType(String type) {
      attributes.put("itemType", type);
      return this;
   }

   public AddToCartEvent putItemId(String id) {
      attributes.put("itemId", id);
      return this;
   }
}
