/*
 * Serializable photo reference pairing an id with its URL.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class PhotoVo implements Serializable {
    private static final long serialVersionUID = 9083109558279387689L;
    public String id;
    public String url;
}
