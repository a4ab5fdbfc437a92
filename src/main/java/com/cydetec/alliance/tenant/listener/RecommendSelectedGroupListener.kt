/*
 * Callback for group selection setup that reports init success or failure and passes on
 * filter-config maps as string pairs.
 */
package com.cydetec.alliance.tenant.listener

interface RecommendSelectedGroupListener {
    fun onInitComplete()
    fun onInitError()
    fun onFilterConfigChange(map: HashMap<String, String>)
    fun onMoreFilterConfigChange(map: HashMap<String, String>)
}
