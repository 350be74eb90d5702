/*
 * Immutable message whose final field holds the changed product's Item.
 */
package app.store.client.core.events;

import app.order.model.Item;

/**
 * A product changed; item holds its new data.
 */
public class ProductUpdateEvent {

    public final Item item;

    public ProductUpdateEvent(Item item) {
        this.item = item;
    }
}
