/*
 * Card model whose payload type is a type parameter, plus a routing string and a nested record
 * holding an event id, a ui code and a parameter map. The constructors default all of these to
 * empty values rather than null.
 */
package com.cydetec.common.kepage.commonpage;

import com.cydetec.common.kepage.card.CardInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommonCardInfo<T> extends CardInfo {

    public T cardContent;
    public String router;
    public DigInfo dig;

    /**
     * Static nested class, so instances hold no reference to an enclosing
     * CommonCardInfo.
     */
    public static class DigInfo implements Serializable {
        public String eventId;
        public String uicode;
        public Map<String, String> params;

        public DigInfo() {
            eventId = "";
            uicode = "";
            params = new HashMap<>();
        }
    }

    public CommonCardInfo(){
        router = "";
        dig = new DigInfo();
    }
}
