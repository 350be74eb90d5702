/*
 * Plain mutable holder of a rating's five values, set one at a time with no checks; the class
 * itself gives no way to read them back.
 */
package app.order.model;

/**
 * The rating of a past order: percent = rating id, amount = rate, code = comment, label = created
 * time, description = updated time.
 */
public class Discount {

    private int percent;
    private double amount;
    private String code;
    private String label;
    private String description;

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
