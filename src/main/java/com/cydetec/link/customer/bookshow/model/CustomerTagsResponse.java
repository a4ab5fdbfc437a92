/*
 * Holds tag classes from the server, each with a name, sort order and labels. A label tracks
 * whether it is selected or enabled, and labels with the same code count as the same label.
 */
package com.cydetec.link.customer.bookshow.model;

import java.util.List;

public class CustomerTagsResponse {

    public List<tagsBean> list;

    public static class tagsBean {
        public String className;
        public int classSort;
        public List<LabelsBean> labels;

        public static class LabelsBean {
            public String code;
            public String name;
            public String exclusive;
            public int sort;
            public boolean isSelected;

            public boolean isEnable = true;

            /**
             * Compares by code alone, ignoring name, sort and the selection and enable flags, so
             * code must be non-null on this object.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }

                LabelsBean labelsBean = (LabelsBean) o;

                return code.equals(labelsBean.code);
            }

            @Override
            public int hashCode() {
                return code.hashCode();
            }
        }
    }
}
