/*
 * Callback that KSingleChoiceView calls with the tapped row's index and text.
 */
package com.cydetec.kmui.singlechoice;

public interface KSingleChoiceListener {
    /**
     * 列表选项的点击事件
     */
    void onChoosed(int position, String content);
}
