package com.cydetec.lightapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Hands a web page's scheme urls that the page itself does not handle to the light-app plugins.
 * This app loads no light-app plugins, so every url goes back to the host (IRouterInvoke), which
 * opens it through the router; the page's lifecycle calls need nothing.
 */
public class PluginDispatcher {

    private IRouterInvoke mInvoke;

    public PluginDispatcher(IRouterInvoke invoke) {
        mInvoke = invoke;
    }

    public void onAttach(Context context, Bundle arguments, IRouterInvoke invoke) {
        mInvoke = invoke;
    }

    public void initView(View view) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroyView() {
    }

    public void actionWithUrlInNative(String url) {
        mInvoke.actionWithUrlInNativeForRouter(url);
    }

    public void callAndBackInNative(String url, String functionName) {
        mInvoke.callAndBackInNativeForRouter(url, functionName);
    }
}
