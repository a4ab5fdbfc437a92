/*
 * Declares one entry point for asking permission and reporting through a JsCallback.
 */
package com.cydetec.link.platform.safeauth

interface PermissionCheck {
    fun requestPermission(callback: SafeAuthMaster.JsCallback)
}
