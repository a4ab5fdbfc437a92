/*
 * Carries the search source and its selectable types into SearchActivity as a serializable intent
 * extra. From's value and a Type's name together make the history storage key, and a Type's
 * selected flag marks the type that starts out active.
 */
package com.cydetec.alliance.business.search;

import java.io.Serializable;
import java.util.List;

public class SearchOption implements Serializable {

    private static final long serialVersionUID = 5961174674357761609L;
    private From from;
    private List<Type> types;

    public SearchOption(From from, List<Type> types) {
        this.from = from;
        this.types = types;
    }

    public From getFrom() {
        return from;
    }

    public List<Type> getTypes() {
        return types;
    }

    public enum From {
        Business("business");

        /**
         * Used in history keys; for example, Business gives "business_" followed by the type name.
         */
        public String value;

        From(String value) {
            this.value = value;
        }
    }

    public static class Type implements Serializable {
        private static final long serialVersionUID = 5018847051363087381L;
        private int type;
        /**
         * Stays 0 unless the five-argument constructor sets it.
         */
        private int delegateType;
        private String typeName;
        private String typeHint;
        /**
         * SearchActivity and TypePopUpWindow both take the first flagged type as active, and the
         * popup moves the flag when an item is clicked.
         */
        private boolean isSelected;

        public Type(int type, String typeName, String typeHint, boolean isSelected) {
            this.type = type;
            this.typeName = typeName;
            this.typeHint = typeHint;
            this.isSelected = isSelected;
        }

        public Type(int type, String typeName, String typeHint, int delegateType, boolean isSelected) {
            this(type, typeName, typeHint, isSelected);
            this.delegateType = delegateType;
        }

        public int getDelegateType() {
            return delegateType;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypeHint() {
            return typeHint;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
