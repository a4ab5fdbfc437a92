/*
 * Callback that receives the current list of selected house cards, which may be null.
 */
package com.cydetec.alliance.tenant.listener

import com.cydetec.alliance.tenant.model.HouseItemCardViewVo

interface RecommendSelectedHouseChangeListenerFromActivity {
    fun onSelectedHouseItemCountChangedListener(newSelectedItems: ArrayList<HouseItemCardViewVo>?)
}
