/*
 * One phone entry: the number as text and an int type code.
 */
package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

public class PhoneInfoVo implements Serializable {
    /**
     * Fixed serialization version; changing it breaks reading of earlier serialized forms.
     */
    private static final long serialVersionUID = -6465237897027410019L;
    public String phone;
    public int    type;


}
