/*
 * Extends the generic list wrapper with a demand type defaulting to 0.
 */
package com.cydetec.alliance.tenant.model

import com.cydetec.alliance.common.model.ListVo

class RecommendHouseSelectListVo<T> : ListVo<T>() {
    var demandType = 0
}
