/*
 * Holds the answer for sharing a house: a permission flag, a tip, and a house card with buttons
 * and mini program data.
 */
package com.cydetec.alliance.common.model.house;

import java.io.Serializable;
import java.util.List;

public class HouseShareVo {

    /**
     * Boxed, so it may be null; unboxing a null value to boolean throws a NullPointerException.
     */
    public Boolean permission;
    public String tip;
    public HouseCard houseInfo;

    public static class HouseCard extends HouseSourceListVo {
        private static final long serialVersionUID = -5182047503199509107L;
        public String title;
        public List<Button> buttons;
        public MiniProgramBean miniProgram;

        /**
         * Serializable because HouseCard inherits Serializable, and Java serialization of a card
         * fails if a non-transient field holds an object that is not serializable.
         */
        public static class Button implements Serializable {
            public String text;
            public String action;
        }

        public static class MiniProgramBean implements Serializable {

            private static final long serialVersionUID = 9215171314935677760L;
            public String path;
            public String accessKey;
        }
    }
}
