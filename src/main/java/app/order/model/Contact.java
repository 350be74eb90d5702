/*
 * Plain mutable holder of a contact's id, name, email and number; the strings stay null and the id
 * 0 until a setter fills them.
 */
package app.order.model;

/**
 * The contact of a past order.
 */
public class Contact {

    private int id;
    private String name;
    private String email;
    private String number;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
