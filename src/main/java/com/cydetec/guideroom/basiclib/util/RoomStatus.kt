/*
 * Answers role questions about the current user and other room members from one room detail. It
 * also carries online flags and a session counter, which callers set and advance themselves.
 */
package com.cydetec.guideroom.basiclib.util

import com.ke.live.basicshowing.entity.GuideRoomDetail

class RoomStatus(private val roomInfo: GuideRoomDetail) {
    /**
     * agent, customer and accompanyList are read once when the object is built. If roomInfo is
     * later given a new role list or accompany list, this object does not see it.
     */
    val agent = roomInfo.roomRoleList?.host
    val customer = roomInfo.roomRoleList?.participant
    private val accompanyList = roomInfo.accompanyList
    var customerOnline: Boolean = false
    var agentOnline: Boolean = false
    var sessionDuration = 0L

    fun isAgent() = roomInfo.curUserRole == "host"
    fun isCustomer() = roomInfo.curUserRole == "participant"
    fun isAccompany() = roomInfo.curUserRole == "accompany"

    private fun getCurrentUser(): GuideRoomDetail.UserInfo? = roomInfo.getCurrentUser()

    fun isMySelf(ucid: String) = getCurrentUser()?.ucId == ucid

    fun isAgent(ucid: String) = agent?.ucId == ucid

    fun isCustomer(ucid: String) = customer?.ucId == ucid

    /**
     * Returns true only when an accompany member with this ucid exists in the list.
     */
    fun isAccompany(ucid: String) = getAccompany(ucid)?.ucId == ucid


    /**
     * Scans the list in order and returns the first match. Returns null when the list is null,
     * empty or has no match.
     */
    fun getAccompany(ucid: String): GuideRoomDetail.UserInfo? {
        accompanyList?.forEach {
            if (it.ucId == ucid) return it
        }
        return null
    }

    /**
     * Adds one on each call, so the caller's tick rate sets what unit sessionDuration counts in.
     */
    fun timeTicker() {
        sessionDuration += 1
    }

}
