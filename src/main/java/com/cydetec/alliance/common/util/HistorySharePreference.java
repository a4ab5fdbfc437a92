/*
 * Keeps most-recent-first history lists in SPManager storage. Each list is stored under a label
 * joined with the current account's usercode, so every logged-in account has its own history.
 * addSearchHistory reads the stored list, moves or inserts the value at the front, trims the
 * oldest entries and writes the whole list back. clearAllHistory saves null under the key. The
 * limit is one static value shared by every label and key.
 */
package com.cydetec.alliance.common.util;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.SPManager;

import java.util.ArrayList;
import java.util.List;

public class HistorySharePreference {
    //缓存条数限制（超出则删除最老的一条记录）
    private static int limit = 20;
    //设置缓存条数限制
    public static void setLimit(int limit) {
        HistorySharePreference.limit = limit;
    }

    /**
     * 获取搜索列表的历史缓存
     */
    public static <T> List<T> getSearchHistory(String historyLable, String historyKey, Class<T> tClass) {
        // Reads the list stored for label plus the current usercode. With no agent info the suffix
        // is empty, so the bare label is used.
        return SPManager.getInstance(historyLable + getConcurrentUsercode()).getList(historyKey, tClass);
    }

    /**
     * 保存搜索列表的历史缓存
     * @param values 类型可以是基础类型也可以是自定义对象列表，但要保持和保存的类型统一
     */
    private static <T> void setSearchHistory(String historyLable, String historyKey, List<T> values) {
        SPManager.getInstance(historyLable + getConcurrentUsercode()).save(historyKey, values);
    }

    /**
     * 清空搜索历史缓存
     */
    public static void clearAllHistory(String historyLable, String historyKey) {
        // Stores null under the key. addSearchHistory treats a null read as an empty list and
        // starts again from one entry.
        setSearchHistory(historyLable, historyKey, null);
    }

    /**
     * 获取当前账号用户code，用于历史搜索记录多账号切换
     */
    private static String getConcurrentUsercode() {
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        return agentInfoVo != null ? agentInfoVo.usercode : "";
    }

    /**
     * 默认将新值缓存在首位（已有则替换到首位）
     */
    public static <T> void addSearchHistory(String historyLable, String historyKey, T value, Class<T> tClass) {
        List<T> values = getSearchHistory(historyLable, historyKey, tClass);
        if (values == null) {
            values = new ArrayList<>();
        }

        if (values.size() > 0) {
            // Matching uses equals, so a custom T must override it for a re-added value to be
            // found. The list keeps its size here, so nothing is trimmed.
            if (isContainsSearchValue(values, value)) {//若永久缓存中已有重复（字符串完全一致）的条目则先删除已有条目
                values.remove(value);
                values.add(0, value);
                setSearchHistory(historyLable, historyKey, values);
            } else if (values.size() < limit) {//若缓存的条目数还没有超过最大值
                values.add(0, value);
                setSearchHistory(historyLable, historyKey, values);
            } else {//若缓存的条目数已经超过最大值（则必须先删除已有的多余老记录再缓存新的记录）
                //删除多余的老记录并缓存新的值
                while (values.size() >= limit && !values.isEmpty()) {
                    values.remove(values.size() - 1);
                }
                values.add(0, value);
                setSearchHistory(historyLable, historyKey, values);
            }
        } else {//若没有永久缓存则直接缓存到最开始
            values.add(0, value);
            setSearchHistory(historyLable, historyKey, values);
        }
    }

    /**
     查询是否已经存在当前搜索条件(字符串一致)
     */
    private static <T> boolean isContainsSearchValue(List<T> values, T value) {
        boolean isContains = false;
        for (T t : values) {
            // Stops at the first element equal to value. Order matters only for the boolean
            // result.
            if (t.equals(value)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }
}
