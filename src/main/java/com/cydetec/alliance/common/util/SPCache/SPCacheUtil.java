/*
 * Keeps a bounded, most-recent-first list of objects saved under one key through PersonalConfigSP.
 * Each object's identity is the value of its field marked with SPAnnotation, read by reflection.
 * add moves a matching entry to the front, or else inserts the new object at the front and drops
 * the tail entry once the list has reached limit. Instances are meant to come from Builder, which
 * supplies the class, key and limit. The public no-argument constructor leaves cls and key null
 * and limit 0.
 */
package com.cydetec.alliance.common.util.SPCache;

import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.ExceptionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 作用: 用于 SP 数据的缓存
 */

public class SPCacheUtil<T> {
    private Class<?> cls;
    private String key;
    private int limit;
    private int order = ISortOrder.DESC;

    private SPCacheUtil(Builder builder) {
        cls = builder.cls;
        key = builder.key;
        limit = builder.limit;
        order = builder.order;
    }

    public SPCacheUtil() {
        this(new Builder());
    }


    /**
     * Scans only the fields declared directly on cls and returns String.valueOf of the annotated
     * field's value. If several fields are annotated, the last one read wins. It returns null when
     * cls is null or no field is annotated. If reading a field throws, the error goes to
     * ExceptionUtil and result keeps its earlier value.
     */
    private String getPrimaryKey(Class<?> cls, Object object) {
        String result = null;
        if (cls != null) {
            Field[] fields = cls.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    SPAnnotation spAnnotation = field.getAnnotation(SPAnnotation.class);
                    if (spAnnotation != null) {
                        try {
                            result = String.valueOf(field.get(object));
                        } catch (Exception e) {
                            ExceptionUtil.handException("SPCacheUtil.getPrimaryKey()", e.getMessage());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 更新缓存数据
     */
    public boolean add(Object object) {
        List<T> list = getList();
        boolean result = false;
        // The identity of the incoming object, compared against each stored item's identity by
        // containsKeyIndex.
        String primaryKeyValueSearch = getPrimaryKey(cls, object);
        if (list != null) {
            int containsKeyIndex = containsKeyIndex(list, primaryKeyValueSearch);
            // An existing match is removed and reinserted at index 0, so it moves to the front and
            // the size stays the same.
            if (containsKeyIndex >= 0) {
                list.remove(containsKeyIndex);
                list.add(0, (T) object);
                result = PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, list);
            } else {
                if (list.size() < limit) {
                    list.add(0, (T) object);
                    result = PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, list);
                } else {
                    // When the list is full, the entry at limit - 1 is dropped before inserting.
                    // For example, with limit 5 and five entries, index 4 goes, the new object
                    // lands at 0, and the size stays 5.
                    list.remove(limit - 1);
                    list.add(0, (T) object);
                    result = PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, list);
                }
            }
        } else {
            // getList gave no stored list, so a fresh one is saved holding only this object.
            List<T> listNew = new ArrayList<>();
            listNew.add((T) object);
            result = PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, listNew);
        }

        // Every path returns the result of its save.
        return result;
    }

    /**
     * Linear search that returns the first index whose stored identity equals the searched one, or
     * -1 when nothing matches.
     */
    private int containsKeyIndex(List<T> list, String primaryKeyValueSearch) {
        int i = -1;
        int index = -1;
        for (T item : list) {
            i = i + 1;
            String primaryKeyValue = getPrimaryKey(cls, item);
            if (primaryKeyValue.equals(primaryKeyValueSearch)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reads the list saved under key, with elements read as cls; it is returned as a raw List.
     */
    public List getList() {
        return PersonalConfigSP.getInstance().getPersonalConfigSPM().getList(key, cls);
    }

    /**
     * Overwrites the key with an empty string rather than an empty list.
     */
    public boolean clearAll() {
        return PersonalConfigSP.getInstance().getPersonalConfigSPM().save(key, "");

    }


    public interface ISortOrder {
        int DESC = 1;
        int ASC = 2;
    }

    public static final class Builder {
        private Class<?> cls;
        private String key;
        private int limit;
        private int order;

        public Builder() {

        }

        public Builder setClass(Class<?> cls) {
            this.cls = cls;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setOrder(int order) {
            this.order = order;
            return this;
        }

        public SPCacheUtil build() {
            return new SPCacheUtil(this);
        }
    }
}
