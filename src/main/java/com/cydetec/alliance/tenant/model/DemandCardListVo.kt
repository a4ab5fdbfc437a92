/*
 * Paged list model with extra demand items, a broadcast list, and a hasExtra flag that starts
 * true.
 */
package com.cydetec.alliance.tenant.model

import com.cydetec.alliance.common.model.ListVo

class DemandCardListVo<T>: ListVo<T>() {
    var extraList : List<DemandInfoVo>? = null
    var hasExtra : Boolean = true
    var broadcast: MutableList<String>? = null
}
