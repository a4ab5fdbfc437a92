/*
 * Serializable holder for a single redirect URL string.
 */
package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

public class RecommendOverseaVo  implements Serializable {

    /**
     * redirectUrl : asdf
     */

    public String redirectUrl;

}
