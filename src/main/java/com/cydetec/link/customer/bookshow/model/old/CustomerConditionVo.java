/*
 * Deprecated filter options: a list of times and id-name pairs for users and delegate types.
 */
package com.cydetec.link.customer.bookshow.model.old;

import java.util.List;

@Deprecated
public class CustomerConditionVo {

    public List<Long> timeList;
    public List<Type> userList;
    public List<Type> delegateTypeList;

    public class Type {
        public String id;
        public String name;
    }
}
