/*
 * Static helpers for the demand-input form. packageHolderMap copies each item's current values
 * from a card into vo.holderMap under the item's field names, writing an empty string or an empty
 * list where a value is null, so no key maps to null. correctHoder rewrites a JSON string: it
 * lifts the fields of each holderMap object into the enclosing object and drops any empty
 * holderMap object. The other methods find or remove a card in a list, either by numeric type or
 * by delegate type and brand, and test whether a string parses as an int.
 */
package com.cydetec.link.customer.input.util;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.model.DemandInputCardInfo;
import com.cydetec.link.customer.input.model.DemandInputVo;

import java.util.ArrayList;
import java.util.List;

public class CustomerInputUtil {

    /**
     * 包装HolderMap
     */
    public static void packageHolderMap(DemandInputVo vo, DemandInputCardInfo info) {
        // A null vo or a null card leaves holderMap untouched.
        if(vo == null || info == null) {
            return;
        }
        for (CustomerInputItemInfo infoItem:info.items){
            // Types with no case here, such as ITEM_HINT, SUB_TITLE and DESC_DIVIDER which the view
            // factory builds, add nothing to the map.
            switch (infoItem.type){
                case CustomerInputItemInfo.Type.INTERVAL_INPUT:
                    // 区间输入
                    vo.holderMap.put(infoItem.intervalInput.minName,avoidNull(infoItem.intervalInput.minValue));
                    vo.holderMap.put(infoItem.intervalInput.maxName,avoidNull(infoItem.intervalInput.maxValue));
                    break;
                case CustomerInputItemInfo.Type.RADIO_CHECK:
                    // 是否判断
                    vo.holderMap.put(infoItem.radioCheck.name,avoidNull(infoItem.radioCheck.value));
                    break;
                case CustomerInputItemInfo.Type.SINGLE_CHOICE:
                    // 两级单选
                    vo.holderMap.put(infoItem.singleChoice.firstName,avoidNull(infoItem.singleChoice.firstValue));
                    if(!TextUtils.isEmpty(infoItem.singleChoice.secondName)) {
                        // 如果二级不为空则填入holderMap
                        vo.holderMap.put(infoItem.singleChoice.secondName,avoidNull(infoItem.singleChoice.secondValue));
                    }
                    break;
                case CustomerInputItemInfo.Type.MULIT_CHOICE:
                    // 多选
                    vo.holderMap.put(infoItem.mulitChoice.name,avoidNull(infoItem.mulitChoice.values));
                    break;
                case CustomerInputItemInfo.Type.DATE_CHOICE:
                    // 日期选择
                    vo.holderMap.put(infoItem.dateChoice.name,avoidNull(infoItem.dateChoice.value));
                    break;
                case CustomerInputItemInfo.Type.BUSINESS_CHOICE:
                    // 业务区域
                    vo.holderMap.put(infoItem.businessChoice.firstName,avoidNull(infoItem.businessChoice.firstValue));
                    vo.holderMap.put(infoItem.businessChoice.secondThirdName,avoidNull(infoItem.businessChoice.secondThirdValue));
                    break;
                // CITY_SELECT and RESBLOCK_SELECT both keep their value in moduleDetail, so one
                // branch serves both.
                case CustomerInputItemInfo.Type.CITY_SELECT:
                case CustomerInputItemInfo.Type.RESBLOCK_SELECT:
                    // 城市选择、意向小区&商圈
                    vo.holderMap.put(infoItem.moduleDetail.name, avoidNull(infoItem.moduleDetail.values));
                    break;
                case CustomerInputItemInfo.Type.BLANK_INPUT:
                    // 输入框
                    for (CustomerInputItemInfo.Blank blank:infoItem.blanks){
                        vo.holderMap.put(blank.name,avoidNull(blank.value));
                    }
                    break;
                case CustomerInputItemInfo.Type.INTENTIONAL_HOUSES:
                    // 意向房源
                    vo.holderMap.put(infoItem.intentionHouses.name,avoidNull(infoItem.intentionHouses.values));
                    break;
            }
        }
    }

    /**
     * 去掉 {@link DemandInputVo#holderMap} 的外层包装，
     * 将其中的字段直接并入外层对象。
     * @param input String
     * @return String
     */
    public static String correctHoder(String input) {
        // Null or empty input is returned unchanged.
        if(TextUtils.isEmpty(input)){
            return input;
        }
        // Each pass handles the first remaining "holderMap":{ occurrence in the current string,
        // and the loop ends once indexOf finds none past index 0.
        do {
            String holderMap = "\"holderMap\":{";
            int startIndex = input.indexOf(holderMap);
            if(startIndex > 0) {
                // firstEndIndex is the first closing brace after the key. It closes holderMap
                // itself unless a nested object opens first.
                int firstEndIndex = input.indexOf("}", startIndex);
                // contentStartIndex is the first '{' after holderMap's own opening brace, or -1.
                // It tells findSingleEndTargetIndex whether a nested object may open before
                // firstEndIndex.
                int contentStartIndex = input.indexOf("{", startIndex + holderMap.length());
                int contentEndIndex = findSingleEndTargetIndex(input, contentStartIndex, firstEndIndex);
                // The end brace sits right after the opening brace only for an empty object.
                // Example: {"a":1,"holderMap":{}} loses the key together with the comma before it
                // and becomes {"a":1}. When no comma comes before the key, the comma after it is
                // removed instead.
                if (contentEndIndex == startIndex + holderMap.length()) {
                    // An empty holderMap is removed whole, together with one adjacent comma.
                    int cutStart = startIndex;
                    int cutEnd = contentEndIndex + 1;
                    if (input.charAt(startIndex - 1) == ',') {
                        cutStart = startIndex - 1;
                    } else if (cutEnd < input.length() && input.charAt(cutEnd) == ',') {
                        cutEnd++;
                    }
                    input = input.substring(0, cutStart) + input.substring(cutEnd);
                    // continue starts the next pass over the shortened string, to look for another
                    // occurrence.
                    continue;
                }
                // The closing brace is cut first because it lies after startIndex, so startIndex
                // still points at the key when the prefix is cut next. Example:
                // {"a":1,"holderMap":{"b":"x"}} first loses the inner '}' and then the key with
                // its '{', giving {"a":1,"b":"x"}.
                StringBuilder sb0 = new StringBuilder();
                sb0.append(input.substring(0, contentEndIndex));
                sb0.append(input.substring(contentEndIndex + 1));
                StringBuilder sb1 = new StringBuilder();
                sb1.append(sb0.substring(0, startIndex));
                sb1.append(sb0.substring(startIndex + holderMap.length()));
                input = sb1.toString();
            } else {
                break;
            }
        } while (true);
        return input;
    }

    /**
     * @return int holderMap结束的"}"的下标
     */
    private static int findSingleEndTargetIndex(String text, int contentStartIndex, int currEndIndex) {
        // With no further '{' in the text, the first '}' found is taken as the end.
        if(contentStartIndex < 0) {
            return currEndIndex;
        } else if(contentStartIndex < currEndIndex) {
            int nextEndIndex = text.indexOf("}", currEndIndex + 1);
            int nextStartIndex = text.indexOf("{", nextEndIndex + 1);
            findSingleEndTargetIndex(text, nextStartIndex, nextEndIndex);
            return nextEndIndex;
        } else {
            return currEndIndex;
        }
    }

    /**
     * Keeps null string values out of holderMap.
     */
    private static String avoidNull(String value) {
        if(value == null) {
            return "";
        }
        return value;
    }

    /**
     * Keeps null lists out of holderMap by returning a new empty list.
     */
    private static List<String> avoidNull(List<String> values) {
        if(values == null) {
            return new ArrayList<String>();
        }
        return values;
    }

    /**
     * 通过类型获取卡片
     */
    public static DemandInputCardInfo getCardByType(List<DemandInputCardInfo> cards, int type) {
        // Returns the first card whose type matches. A null or empty list, or no match, gives
        // null.
        if(CollectionUtil.isEmpty(cards)) {
            return null;
        }

        for (DemandInputCardInfo infoCard:cards){
            if(type == infoCard.type) {
                return infoCard;
            }
        }
        return null;
    }

    /**
     * 根据业务场景类型，房源通道类型获取卡片
     */
    public static DemandInputCardInfo getCardByType(List<DemandInputCardInfo> cards, String delegateType, String delegateBrand) {
        // Both keys must be non-empty. A card matches only when both its delegateType and its
        // delegateBrand are equal, and the first such card is returned.
        if(CollectionUtil.isEmpty(cards)
                || TextUtils.isEmpty(delegateType)
                || TextUtils.isEmpty(delegateBrand)) {
            return null;
        }

        for (DemandInputCardInfo infoCard:cards){
            if(delegateType.equals(infoCard.delegateType)
                    && delegateBrand.equals(infoCard.delegateBrand)) {
                return infoCard;
            }
        }

        return null;
    }

    /**
     * 移除匹配的卡片
     */
    public static void removeCardByType(List<DemandInputCardInfo> cards, String delegateType, String delegateBrand) {
        if(CollectionUtil.isEmpty(cards)
                || TextUtils.isEmpty(delegateType)
                || TextUtils.isEmpty(delegateBrand)) {
            return;
        }

        // Only the first matching card is removed, and any later duplicates stay in the list.
        DemandInputCardInfo rmvCard = null;
        for (DemandInputCardInfo infoCard:cards){
            if(delegateType.equals(infoCard.delegateType)
                    && delegateBrand.equals(infoCard.delegateBrand)) {
                rmvCard = infoCard;
                break;
            }
        }
        cards.remove(rmvCard);
    }

    /**
     * 判断字符串是否是int
     * @return true:is int; false:not int
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // parseInt accepts a leading sign but rejects spaces, decimals and values outside the int
        // range. Example: "-12" gives true, while "1.5" and "2147483648" give false.
        try {
            Integer.parseInt(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
