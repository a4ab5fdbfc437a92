/*
 * Serializable booth score result: described items each with an isAdopt int, a tip and its
 * description, an explanation link, and a fade-showing block with description, link and tip.
 * ItemStatus names only the value 1, as RIGHT.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class BoothScoreVo implements Serializable{
    public List<BoothScoreItemVo> list;
    public FadeShowingInfoVo fadeShowingInfo;
    public String tip;
    public String tipDesc;
    public String explainSchema;

    public static class BoothScoreItemVo implements Serializable{
        public String describe;
        public int isAdopt;
    }

    public interface ItemStatus {
         int RIGHT = 1;
    }
    public static class FadeShowingInfoVo implements Serializable{
        public String fadeDesc;
        public String fadeSchema;
        public String fadeTip;
    }
}
