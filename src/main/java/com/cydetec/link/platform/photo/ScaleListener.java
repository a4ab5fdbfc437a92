package com.cydetec.link.platform.photo;

/**
 * @Description: js叫起拍照界面，相机手势处理
 */
public interface ScaleListener {
    /**
     * @return true 继续处理缩放，false 不处理缩放
     */
    boolean scale(float scaleFactor);
}
