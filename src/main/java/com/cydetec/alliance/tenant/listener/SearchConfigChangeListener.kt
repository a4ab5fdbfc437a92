/*
 * Callback for search config that reports load success, load failure, or changed parameters as a
 * string map.
 */
package com.cydetec.alliance.tenant.listener

interface SearchConfigChangeListener {
    fun onLoadSuccess()
    fun onLoadFail()
    fun onConfigChanged(params: HashMap<String, String>)
}
