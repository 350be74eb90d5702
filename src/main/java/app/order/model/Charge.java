/*
 * Plain mutable holder filled through setters; only latitude and longitude can be read back, and
 * they come from the price and tax fields.
 */
package app.order.model;

/**
 * The delivery location of a past order: quantity = location id, price = latitude, tax =
 * longitude, label = description.
 */
public class Charge {

    private int quantity;
    private double price;
    private double tax;
    private String label;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getLatitude() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getLongitude() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
