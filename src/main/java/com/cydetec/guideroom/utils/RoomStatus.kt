/*
 * Holds the state of the current guide room as one shared instance, created on first use and
 * dropped by release. init copies the host, participant, accompany list, allocation type and house
 * code out of a GuideRoomDetail, and later calls change roles, per-user versions and online flags.
 * The role checks without an argument read the current user's role string from the stored detail.
 * The checks that take a ucid compare against the stored agent, customer or accompany entries.
 */
package com.cydetec.guideroom.utils

import com.ke.live.basic.utils.LogUtil
import com.ke.live.showing.entity.GuideRoomDetail

/**
 * 当前房间的状态
 */
class RoomStatus private constructor(){

    var agent: GuideRoomDetail.UserInfo? = null
    var customer:GuideRoomDetail.UserInfo? = null

    private var accompanyList:List<GuideRoomDetail.UserInfo>? = null

    var houseCode:String? = null

    private var roomInfo:GuideRoomDetail = GuideRoomDetail()

    /**
     * Starts from the default GuideRoomDetail's value until init replaces it.
     */
    private var allocateType:Int = roomInfo.allocateType

    /**
     * Keyed by ucid. updateVersion fills it and userLeave removes the entry.
     */
    private val versionMap = mutableMapOf<String, Int>()
    /**
     * Keyed by ucid. Entries are only overwritten by setOnlineState, never removed, so a user
     * marked offline stays in the map as false.
     */
    private val onlineMap = mutableMapOf<String, Boolean>()



    companion object{
        private var sington: RoomStatus? = null

        @JvmStatic
        fun getInstance():RoomStatus{
            // The first call creates the instance, and every later call returns it until release.
            if (sington == null){
                sington = RoomStatus()
            }
            return sington!!
        }

        /**
         * 释放房间状态类
         */
        @JvmStatic
        fun release(){
            // After this, the next getInstance builds a fresh object, so roles, maps and
            // sessionDuration start over.
            sington = null
        }

    }

    /**
     * Counts calls to timeTicker. The caller's tick rate sets its unit.
     */
    var sessionDuration:Long = 0

    fun init(detail:GuideRoomDetail){
        roomInfo = detail
        // If roomRoleList is null, both agent and customer become null.
        agent = roomInfo.roomRoleList?.host
        customer = roomInfo.roomRoleList?.participant
        accompanyList = roomInfo.accompanyList
        allocateType = roomInfo.allocateType
        houseCode = roomInfo.houseInfo.houseCode
    }

    /**
     * 更换经纪人或客户
     */
    fun setNewRoleInfo(roleInfo: GuideRoomDetail.RoleInfo?){
        // A null roleInfo, a null role, or any role other than host or participant leaves both
        // fields unchanged.
        if (roleInfo?.role != null){
            when(roleInfo.role){
                "host" -> { agent = roleInfo.userInfo }
                "participant" -> { customer = roleInfo.userInfo }
            }
        }
    }

    fun isAgent():Boolean{
        return roomInfo.curUserRole == "host"
    }

    fun isCustomer():Boolean{
        return roomInfo.curUserRole == "participant"
    }

    fun isAccompany():Boolean{
        return roomInfo.curUserRole == "accompany"
    }

    fun getCurrentUser():GuideRoomDetail.UserInfo?{
        return roomInfo.getCurrentUser()
    }

    fun getCurrentUserUcid():String?{
        return getCurrentUser()?.ucId
    }

    fun isPreempt():Boolean?{
        return allocateType == 1

    }

    fun isMySelf(ucid:String):Boolean{
        return getCurrentUser()?.ucId == ucid
    }

    fun isAgent(ucid:String):Boolean{
        return agent?.ucId == ucid
    }

    fun isCustomer(ucid:String?):Boolean{
        return customer?.ucId == ucid
    }

    fun isAccompany(ucid:String):Boolean{
        // True only when the ucid is found in accompanyList, because getAccompany returns null
        // otherwise.
        return getAccompany(ucid)?.ucId == ucid
    }

    fun getAccompany(ucid:String):GuideRoomDetail.UserInfo?{
        accompanyList?.let {
            for (info in it){
                if (info.ucId == ucid){
                    return info
                }
            }
        }
        return null
    }

    /**
     * Walks the online map in insertion order and returns the first ucid that is both in
     * accompanyList and marked online.
     */
    fun getAccompany():String?{
        for (item in onlineMap){
            if (isAccompany(item.key) && item.value){
                return item.key
            }
        }
        return null
    }


    fun timeTicker(){
        sessionDuration ++
    }

    fun updateVersion(ucid:String?, version: Int){
        ucid?.let {
            LogUtil.d("guide_room", "ucid = $ucid , version = $version")
            versionMap[ucid] = version
        }
    }

    fun userLeave(ucid:String?){
        ucid?.let {
            versionMap.remove(ucid)
        }
    }

    /**
     * 获取uc对应的版本号
     * 如果该人没有版本号,则默认为0
     */
    fun getVersion(ucid:String?): Int {

        ucid?.let {
            // The current user always gets 7 whatever versionMap holds. Any other ucid without an
            // updateVersion call gets 0.
            if (isMySelf(it)){
                return 7
            }
            return versionMap[ucid] ?: 0
        }
        return 0
    }

    fun isOnline(ucid:String?):Boolean{
        ucid?.let {
            // A ucid never passed to setOnlineState counts as offline.
            return onlineMap[it]?: false
        }
        return false
    }

    fun setOnlineState(ucid: String, isOnline:Boolean){
        onlineMap[ucid] = isOnline
    }
}
