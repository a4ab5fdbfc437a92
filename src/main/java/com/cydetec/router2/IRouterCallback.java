package com.cydetec.router2;

/**
 * Passed to a routed method (with(key, callback)) so that it can answer later with a result text.
 */
public interface IRouterCallback {
    void callback(String result);
}
