/*
 * Callback that receives the updated list of selected recommended house cards, which may be null.
 */
package com.cydetec.alliance.tenant.listener

import com.cydetec.alliance.tenant.model.HouseItemCardViewVo

interface RecommendSelectedItemChangeListenerFromFragment {
    fun onRecommendHouseSelectedStateChangedListener(newSelectedItems: ArrayList<HouseItemCardViewVo>?)
}
