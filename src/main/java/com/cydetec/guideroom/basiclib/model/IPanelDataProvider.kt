package com.cydetec.guideroom.basiclib.model

/**
 * A panel that is filled with data of type T.
 */
interface IPanelDataProvider<T> {
    fun getDataSource(data: T)
}
