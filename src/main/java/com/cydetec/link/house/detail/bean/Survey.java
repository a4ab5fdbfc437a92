/*
 * Holds one survey entry: date, image, description, author name and title, as Java-serializable
 * fields.
 */
package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

public class Survey implements Serializable {

    /**
     * A fixed stream id, so serialized objects still load after compatible field changes while
     * this value stays the same.
     */
    private static final long serialVersionUID = -4448605404207124476L;

    public String createDate;
    public String img;
    public String description;
    public String userName;
    public String title;

}
