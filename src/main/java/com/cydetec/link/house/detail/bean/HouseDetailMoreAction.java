/*
 * One button of the detail page's more menu: its text, target URL and a button type string.
 */
package com.cydetec.link.house.detail.bean;

public class HouseDetailMoreAction {
   public String text;
   public String url;
   public String btnType;

   /**
    * Interface fields are implicitly public static final, so these are plain string constants.
    */
   public interface ActionType{
        String EDIT = "edit";
        String REJECT = "reject";
    }
}
