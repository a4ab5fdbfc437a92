package com.cydetec.plugin.alliance.event;

import java.util.Map;

/**
 * Description:主界面分发事件（可能会带参数）
 */

public class MainActivityDispatchEvent {

    //携带的参数Map
    public Map<String, String> paramMap;

}
