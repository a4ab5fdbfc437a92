package com.cydetec.link.platform.web.jsapi

/**
 * Handed to a route method that answers later: it calls onComplete once with its result (null when
 * it has none).
 */
fun interface CompletionCallback {
    fun onComplete(value: Any?)
}
