// Stand-in for the Baidu map SDK (com.baidu.mapapi).
package com.baidu.mapapi.navi;

public class IllegalNaviArgumentException extends Exception {
    public IllegalNaviArgumentException(String message) {
        super(message);
    }
}
