package com.cydetec.common.utils.collect;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe collection checks. parseBean2Map is the one in
 * {@link com.cydetec.common.kepage.util.CollectionUtil}.
 */
public class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * The bean's public fields (inherited ones too) as strings; null fields are left out.
     */
    public static Map<String, String> parseBean2Map(Object bean) {
        return com.cydetec.common.kepage.util.CollectionUtil.parseBean2Map(bean);
    }
}
