package com.cydetec.link.customer.newlist.contacts;

import java.io.Serializable;

/**
 * One contact of the phone's address book: name and number (dashes and spaces removed).
 */
public class MyContacts implements Serializable {
    public String name;
    public String phone;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
