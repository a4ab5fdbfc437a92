/*
 * Static helpers for collections and maps that treat null as empty. They can split a list into
 * fixed-size chunks, copy an array into a list from a start index, and replace a null list with an
 * empty one.
 */
package com.cydetec.guideroom.basiclib.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map map) {
        return null == map || map.isEmpty();
    }

    public static boolean isNotEmpty(Map map) {
        return !isEmpty(map);
    }

    /**
     * 将list按照给定长度切分成n份
     */
    public static List[] split(List list, int subLength) {
        // Stays null rather than becoming an empty array when the list is null or empty, or when
        // subLength is zero or negative.
        List[] subListArray = null;
        if (isNotEmpty(list) && subLength > 0) {
            // Adds one extra chunk for a remainder. For example, size 10 with subLength 3 gives
            // 10/3 = 3 plus 1, so 4 chunks: [0,3) [3,6) [6,9) [9,10).
            int num = list.size() % subLength != 0 ? 1 : 0;
            int subNum = list.size() / subLength + num;
            subListArray = new ArrayList[subNum];
            for (int i = 0; i < subNum; i++) {
                int fromIndex = i * subLength;
                int toIndex = (i + 1) * subLength;
                // The last chunk ends at the list size, so a short remainder does not run past the
                // end in subList.
                if ((i + 1) == subNum) {
                    toIndex = list.size();
                }
                // Each chunk is copied into its own ArrayList, so changing a chunk does not write
                // through to the source list.
                subListArray[i] = new ArrayList(list.subList(fromIndex, toIndex));
            }
        }
        return subListArray;
    }

    public static <T> List<T> asList(T[] data) {
        return asList(0, data);
    }

    public static <T> List<T> asList(int sIndex, T[] data) {
        List<T> result = new ArrayList<>();
        if (data != null) {
            // Elements before sIndex are skipped, and an sIndex at or past the end yields an empty
            // list. A negative sIndex makes data[i] throw ArrayIndexOutOfBoundsException.
            for (int i = sIndex; i < data.length; i++) {
                result.add(data[i]);
            }
        }
        return result;
    }

    /**
     * 检查list是否为空，为空的场合，实例化一个返回；
     */
    public static <T> List<T> checkListNull(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
