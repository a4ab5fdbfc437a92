package com.cydetec.lightapp;

/**
 * The host page that carries out what a web page asks (a scheme url), with or without a JS
 * callback.
 */
public interface IRouterInvoke {
    boolean actionWithUrlInNativeForRouter(String schemeUrl);

    boolean callAndBackInNativeForRouter(String schemeUrl, String functionName);
}
