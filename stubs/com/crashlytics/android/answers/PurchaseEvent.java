package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/** Stand-in for Answers' purchase event: what was bought, for how much, and whether it succeeded. */
public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {
   public PurchaseEvent putItemPrice(BigDecimal price) {
      attributes.put("itemPrice", price);
      return this;
   }

   public PurchaseEvent putTotalPrice(BigDecimal price) {
      attributes.put("totalPrice", price);
      return this;
   }

   public PurchaseEvent putCurrency(Currency currency) {
      attributes.put("currency", currency.getCurrencyCode());
      return this;
   }

   public PurchaseEvent putItemCount(int count) {
      attributes.put("itemCount", count);
      return this;
   }

   public PurchaseEvent putItemName(String name) {
      attributes.put("itemName", name);
      return this;
   }

   public PurchaseEvent putItemType(String type) {
      attributes.put("itemType", type);
      return this;
   }

   public PurchaseEvent putItemId(String id) {
      attributes.put("itemId", id);
      return this;
   }

   public PurchaseEvent putSuccess(boolean success) {
      attributes.put("success", success);
      return this;
   }
}
