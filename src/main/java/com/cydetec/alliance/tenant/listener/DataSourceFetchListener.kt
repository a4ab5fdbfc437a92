/*
 * Callback interface that hands a fetched, possibly null, list of broadcast strings to an
 * implementer.
 */
package com.cydetec.alliance.tenant.listener

interface DataSourceFetchListener {
    fun onDataFetched(broadcasts: MutableList<String>?)
}
