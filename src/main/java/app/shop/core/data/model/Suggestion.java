/*
 * Immutable list row whose only data is a type string, fixed at construction.
 */
package app.shop.core.data.model;

/**
 * A list row that carries only its type, such as "progress" or "product_suggestion", for
 * CollectionRVAdapter.
 */
public class Suggestion {

    private final String type;

    public Suggestion(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
