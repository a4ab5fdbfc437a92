/*
 * JSON keys and values shared by the bridge classes when reading JavaScript payloads, such as
 * "color", "visible" and "callback".
 */
package com.cydetec.bridge;

/**
 * VISIBLE is compared with TRUE by string equality, so a payload must carry "visible":"true" for a
 * view to show.
 */
public class Constant {
    // 可见性
    public static final String VISIBLE = "visible";
    // 是
    public static final String TRUE = "true";
    // 颜色
    public static final String COLOR = "color";
    // 电话号码
    public static final String PHONE_NUMBER = "phoneNumber";
    // 消息内容
    public static final String MESSAGE = "message";
    // 打开
    public static final String OPEN = "open";
    // 定位、相机、图片
    public static final String LOCATION = "location";
    public static final String CAMERA = "camera";
    public static final String IMAGE = "image";
    // 标题
    public static final String TITLE = "title";
    // 回调函数key
    public static final String CALLBACK = "callback";
}
