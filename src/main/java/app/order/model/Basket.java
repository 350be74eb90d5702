/*
 * Holds one past order in mutable fields with plain getters and setters and no logic of its own.
 * Nested Contact, Charge, Discount and Receipt objects and the item list are kept as the
 * references the setters receive, so changes a caller makes to them show through this object.
 * Reference fields stay null and numbers stay 0 until the filler sets them.
 */
package app.order.model;

import java.util.ArrayList;

/**
 * A past order as OrdersFetchHandler fills it: count = order id, couponCode = status, note =
 * currency, subtotal = delivery amount, deliveryFee = discount amount, paymentRef = created time,
 * deliveryAddress = updated time, discount = its rating. paid and urgent remember whether the
 * card's contact and payment sections are open.
 */
public class Basket {

    private int count;
    private String couponCode;
    private String note;
    private double subtotal;
    private double deliveryFee;
    /**
     * Null until setContact, so card code must handle an order that has no contact.
     */
    private Contact contact;
    private Charge charge;
    /**
     * getItems returns this same list, not a copy, so adding to or removing from the returned list
     * changes the basket.
     */
    private ArrayList<Item> items;
    private Discount discount;
    private Receipt receipt;
    private String paymentRef;
    private String deliveryAddress;
    /**
     * Both flags start false, so a newly filled basket shows its contact and payment sections
     * closed until a setter opens them.
     */
    private boolean paid;
    private boolean urgent;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Charge getCharge() {
        return charge;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }

    public String getPaymentRef() {
        return paymentRef;
    }

    public void setPaymentRef(String paymentRef) {
        this.paymentRef = paymentRef;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Named getPaid rather than isPaid; callers use this name.
     */
    public boolean getPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean getUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }
}
