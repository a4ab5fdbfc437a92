/*
 * Null-tolerant static helpers for collections, arrays, Android SparseArray and reflective
 * bean-to-map conversion. The private constructor throws, so the class serves only as a namespace.
 * Most methods treat null input as empty and return a safe default, while split returns null
 * rather than an empty array.
 */
package com.cydetec.common.kepage.util;

import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    private CollectionUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * 将一个list等长拆分成n个list (list长度为2， 等长拆分成每个长度为1)
     *
     * @param list     要拆分的list
     * @param splitNum 每个list显示的长度
     * @return 拆分结果
     */
    public static List[] split(List list, int splitNum) {
        if (isEmpty(list) || splitNum <= 0) {
            return null;
        }

        int size = list.size();
        // splitNum is the length of each chunk, and the chunk count is size divided by splitNum
        // rounded up: 5 elements with splitNum 2 give 2 + 1 = 3 chunks.
        int numOfElement = size / splitNum + (size % splitNum == 0 ? 0 : 1);

        List[] listArray = new ArrayList[numOfElement];
        for (int i = 0; i < numOfElement; i++) {
            // Each chunk is copied into its own ArrayList, so it shares no storage with the
            // source; with 5 elements and splitNum 2 the ranges are [0,2), [2,4) and [4,5).
            listArray[i] = new ArrayList(list.subList(i * splitNum, (i + 1 == numOfElement) ? size : (i + 1) * splitNum));
        }

        return listArray;
    }

    public static <T> List<T> asList(T[] objs) {
        return asList(0, objs);
    }

    /**
     * A null array, or a start at or past the array length, yields an empty mutable list.
     */
    public static <T> List<T> asList(int start, T[] objs) {
        List<T> out = new ArrayList<>();
        if (objs != null) {
            for (int i = start; i < objs.length; i++) {
                out.add(objs[i]);
            }
        }

        return out;
    }

    public static <T> ArrayList<T> getNotNullArrayList(ArrayList<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T, L extends List<T>> List<T> getNotNullList(List<T> list, Class<L> clazz) throws IllegalAccessException, InstantiationException {
        return list == null ? clazz.newInstance() : list;
    }

    public static <T> List<T> checkListNull(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> sparseArrayToList(SparseArray<T> sparseArray) {
        final int count = sparseArray.size();
        final List<T> res = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            res.add(sparseArray.valueAt(i));
        }
        return res;
    }

    public static Map<String, String> parseBean2Map(Object obj) {
        Map<String, String> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        Class<?> clz = obj.getClass();
        // getFields returns only public fields, including inherited public ones, so private bean
        // fields never reach the map.
        for (int i = 0; i < clz.getFields().length; i++) {
            Field field;
            try {
                field = clz.getFields()[i];
                Object val = field.get(obj);
                // Null values are left out of the map; a failure while reading one field is
                // printed and the loop moves on to the next field.
                if (val != null) {
                    map.put(field.getName(), val.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
