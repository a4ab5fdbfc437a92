/*
 * Two static helpers: one copies text to the system clipboard and then shows a success toast, and
 * the other treats two objects as equal when their GsonUtils JSON strings match.
 */
package com.cydetec.alliance.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.R;

/**
 * 类描述：工具类
 */
public class ToolsUtils {

    // 复制文本到系统剪贴板
    public static void copyString(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast appears.
        if (clipboard != null) {
            // 创建一个剪贴数据集，包含一个普通文本数据条目
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            ToastUtilWrapper.toast(R.string.save_to_clipbroad_success);
        }
    }

    /**
     * 比较两个对象是不是相等
     *
     * @param obj1
     * @param obj2
     */
    public static boolean isEquals(Object obj1, Object obj2) {
        // Objects compare by their serialized form, not by identity or equals().
        String str1 = GsonUtils.toJson(obj1);
        String str2 = GsonUtils.toJson(obj2);
        return TextUtils.equals(str1, str2);
    }
}
