/*
 * Holds one notification in thirteen mutable fields that have setters and no logic. Only some
 * fields have getters. The strings stay null and the rank 0 until a setter fills them, so code
 * that reads a getter must handle null for any value the notification did not carry.
 */
package app.order.model;

/**
 * A notification as NotificationsSuccessListener fills it: rank = id, street = ticker, city =
 * title, zipCode = message, phone = summary, country = image, region = image type, addressLine1 =
 * context, addressLine2 = context extra, email = alert, nickname = style, state = created time,
 * landmark = updated time.
 */
public class Customer {

    /**
     * 0 until setRank is called.
     */
    private int rank;
    private String street;
    private String city;
    private String zipCode;
    private String phone;
    private String country;
    private String region;
    private String addressLine1;
    private String addressLine2;
    private String email;
    private String nickname;
    private String state;
    private String landmark;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the message; null when the notification had none.
     */
    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the image value; null means there is no image to load.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The image type that goes with getCountry's image; null when none was set.
     */
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The created time as the stored string, with no parsing or formatting here.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
}
