/*
 * Turns user actions and element exposures on tenant demand and house-recommendation screens into
 * analytics events. Each public method fills an optional HashMap of string keys and hands it to
 * DigStatisticsManager.post, together with a numeric event id string and an event name: AppClick,
 * AppElementExpo, AppModuleExpo or AppCall. Being a Kotlin object with only constants, it keeps no
 * mutable state, so its methods can be called in any order. Some methods drop the event when a
 * required id is null, while others still post it with null or empty-string entries.
 */
package com.cydetec.alliance.tenant.dig

import com.cydetec.alliance.common.dig.DigStatisticsManager

object TenantDigStatisticsManager {

    /**
     * Event ids are kept as strings because post takes a String id; most are private, and those
     * without the modifier can be read by callers.
     */
    private const val EVT_17640 = "17640"
    private const val EVT_17612 = "17612"
    private const val EVT_17624 = "17624"
    private const val EVT_17638 = "17638"
    private const val EVT_17608 = "17608"
    private const val EVT_17639 = "17639"
    private const val EVT_17626 = "17626"
    private const val EVT_17628 = "17628"
    private const val EVT_17919 = "17919"
    private const val EVT_17637 = "17637"
    private const val EVT_17636 = "17636"
    private const val EVT_17605 = "17605"
    private const val EVT_22927 = "22927"
    private const val EVT_22926 = "22926"
    private const val EVT_17609 = "17609"
    private const val EVT_17610 = "17610"
    private const val EVT_17615 = "17615"
    private const val EVT_17616 = "17616"
    private const val EVT_17622 = "17622"
    private const val EVT_17623 = "17623"
    private const val EVT_18681 = "18681"

    private const val EVT_21913 = "21913"
    private const val EVT_21915 = "21915"
    private const val EVT_21922 = "21922"
    private const val EVT_21920 = "21920"
    private const val EVT_21917 = "21917"
    private const val EVT_21919 = "21919"
    private const val EVT_17599 = "17599"
    private const val EVT_19134 = "19134"
    private const val EVT_19135 = "19135"
    private const val EVT_19136 = "19136"
    private const val EVT_19137 = "19137"
    private const val EVT_19138 = "19138"
    private const val EVT_19139 = "19139"
    private const val EVT_20454 = "20454"
    /**
     * This id is public and is not referenced by any method in this object, so callers must read
     * it directly, for example to pass as the eventId of postSquareDetailButton.
     */
    const val EVT_20457 = "20457"
    private const val EVT_20458 = "20458"
    private const val EVT_24782 = "24782"
    private const val EVT_24784 = "24784"
    private const val EVT_24791 = "24791"

    /**
     * These three ids are public; 26738 and 26739 are also used by the two selection-screen
     * methods at the end of the object.
     */
    const val EVT_24932 = "24932"
    const val EVT_26738 = "26738"
    const val EVT_26739 = "26739"

    /**
     * 我的需求详情：点击“不推荐此房源”
     */
    fun postMyDemandDetailRejectRecommendClick(housedelId:String?){
        // A null id means nothing is posted at all, rather than an event posted without
        // housedel_id.
        if (housedelId == null){
            return
        }
        val params = HashMap<String,Any?>()
        params["housedel_id"] = housedelId
        DigStatisticsManager.post(EVT_17609, "AppClick",params)
    }

    /**
     * 我的需求详情：点击“我要求房”
     */
    fun postMyDemandDetailRecieveRecommendClick(housedelId:String?){
        if (housedelId == null){
            return
        }
        val params = HashMap<String,Any?>()
        params["housedel_id"] = housedelId
        DigStatisticsManager.post(EVT_17610, "AppClick",params)
    }

    /**
     * 我的需求详情：点击联系经纪人（IM沟通）
     */
    fun postMyDemandDetailIMAgentClicked(agentUcid:String?,housedelId:String?){
        // Both ids are required: if either is null the call returns silently and no event is sent.
        if (agentUcid == null || housedelId == null){
            return
        }
        val params = HashMap<String,Any?>()
        params["receiver_id"] = agentUcid
        params["housedel_id"] = housedelId
        DigStatisticsManager.post(EVT_17615, "AppClick",params)
    }

    /**
     * 我的需求详情：点击联系经纪人（拨打电话）
     */
    fun postMyDemandDetailCallPhoneAgentClick(agentUcid:String?,housedelId:String?){
        if (agentUcid == null || housedelId == null){
            return
        }
        val params = HashMap<String,Any?>()
        params["receiver_id"] = agentUcid
        params["housedel_id"] = housedelId
        DigStatisticsManager.post(EVT_17616, "AppClick",params)
    }

    /**
     * 我推荐的房源详情：点击拨打电话
     */
    fun postRecommendHouseDetailCallEvent(userId:String?,houseCode:String?){
        // The map is created before the checks, and a null userId returns before houseCode is
        // examined; the net effect matches the early-return guards above, because both values must
        // be non-null for the post to happen.
        val params = HashMap<String,Any?>()
        if (userId != null){
            params["receiver_id"] = userId
        } else {
            return
        }
        if (houseCode != null){
            params["housedel_id"] = houseCode
        } else {
            return
        }
        DigStatisticsManager.post(EVT_17623, "AppClick",params)
    }

    /**
     * 我推荐的房源详情：点击聊天
     */
    fun postHouseDetailChatWithImEvent(userId:String?,houseCode:String?){
        // Same guard pattern as the call event above; only the event id differs, 17622 instead of
        // 17623.
        val params = HashMap<String,Any?>()
        if (userId != null){
            params["receiver_id"] = userId
        } else {
            return
        }
        if (houseCode != null){
            params["housedel_id"] = houseCode
        } else {
            return
        }
        DigStatisticsManager.post(EVT_17622, "AppClick",params)
    }

    /**
     * Shared helper for clicks that carry no parameters: it fixes the event name to AppClick and
     * passes null instead of a map.
     */
    private fun postClickEvent(eventId: String){
        DigStatisticsManager.post(eventId, "AppClick",null)
    }

    /**
     * 需求广场Tab展示
     */
    fun postRecommendHouseTabShowed(){
        // An exposure with no parameters, so the params argument is null rather than an empty map.
        DigStatisticsManager.post(EVT_17640, "AppElementExpo", null)
    }

    /**
     * A success result is reported through the click helper, so it goes out under the event name
     * AppClick with no parameters.
     */
    fun postPublishDemandSucceeded(){
        postClickEvent(EVT_17637)
    }

    /**
     * 需求广场，撤回 需求成功
     */
    fun postWithdrawDemandSucceeded(){
        postClickEvent(EVT_17636)
    }


    /**
     * @param index 渠道标识
     */
    fun postCustomerDemandDetailOpenedFromIM(index:String){
        // index is a non-null String, so every call includes it; the event name is AppCall rather
        // than a click or exposure name.
        val extra = HashMap<String,Any?>()
        extra["index"] = index
        DigStatisticsManager.post(EVT_17919, "AppCall",extra)
    }

    /**
     * Uses the same AppCall kind as the IM entry above, but it also sends receiver_id.
     */
    fun postSquareCustomerDemandDetailOpenedFromOutside(index:String,receiverId: String){
        val extra = HashMap<String,Any?>()
        extra["index"] = index
        extra["receiver_id"] = receiverId
        DigStatisticsManager.post(EVT_17628, "AppCall",extra)
    }

    /**
     * The customer id is sent under the key cust_id, not customer_id.
     */
    fun postShareDemandClicked(customerId: String){
        val params = HashMap<String,Any?>()
        params["cust_id"] = customerId
        DigStatisticsManager.post(EVT_17626, "AppClick",params)
    }

    fun postMyDemandListFilterExposed(){
        DigStatisticsManager.post(EVT_17639, "AppElementExpo", null)
    }

    fun postRecommendSelectSendRecommendEvent(houseDelId: String){
        val map = HashMap<String, Any?>()
        map["housedel_id"] = houseDelId
        DigStatisticsManager.post(EVT_17605, "AppClick",map)
    }

    fun postDemandSquareExposed(){
        DigStatisticsManager.post(EVT_17638, "AppElementExpo", null)
    }

    fun postDemandSquareCardExposed(){
        DigStatisticsManager.post(EVT_17624, "AppElementExpo", null)
    }

    fun postDemandSquareSwipeRefreshClick(){
        postClickEvent(EVT_17612)
    }

    /**
     * There is no null guard here: a null houseDelId is still stored, so the event is posted with
     * a housedel_id entry whose value is null.
     */
    fun postCuDetailRecHouseExposed(houseDelId: String?){
        val params = HashMap<String,Any?>()
        params["housedel_id"] = houseDelId
        DigStatisticsManager.post(EVT_17608, "AppElementExpo",params)
    }

    // 需求广场，需求卡片点击
    fun postDemandSquareItemClick(source: String, position: Int, strategyId: String? = null, demandId: String = ""){
        // With the defaults, strategyId is null and demandId is an empty string. For example,
        // postDemandSquareItemClick("A", 3) posts {source_type=fixed label, source="A",
        // click_position=3, strategy_id=null, demand_id=""} under 21915.
        val params = HashMap<String,Any?>()
        params["source_type"] = "房客通_需求广场_需求卡片点击"
        params["source"] = source
        params["click_position"] = position
        params["strategy_id"] = strategyId
        params["demand_id"] = demandId
        DigStatisticsManager.post(EVT_21915, "AppClick",params)
    }

    /**
     * This is the exposure counterpart of the card click, posted as AppModuleExpo. It has no
     * source_type, and its demandId parameter is nullable, so an explicit null is passed through
     * unchanged.
     */
    fun postDemandSquareItemExp(source: String, position: Int, strategyId: String? = null, demandId: String? = "") {
        val params = HashMap<String, Any?>()
        params["source"] = source
        params["click_position"] = position
        params["strategy_id"] = strategyId
        params["demand_id"] = demandId
        DigStatisticsManager.post(EVT_21913, "AppModuleExpo", params)
    }

    fun postCuDemandHouseItemClick(houseId: String?){
        val params = HashMap<String,Any?>()
        // A null houseId does not stop the post; the key is simply left out, so event 18681 goes
        // out with an empty map.
        houseId?.let {
            params["housedel_id"] = houseId
        }
        DigStatisticsManager.post(EVT_18681, "AppClick",params)
    }

    /**
     * The tag text travels under the generic key value, the same key the refuse-dialog events
     * below use.
     */
    fun postTagClickEvent(tagValue: String){
        val params = HashMap<String,Any?>()
        params["value"] = tagValue
        DigStatisticsManager.post(EVT_19134, "AppClick",params)
    }

    // 编辑喜好弹窗其他 点击编辑
    fun postEditFavorClickEvent() {
        DigStatisticsManager.post(EVT_19135, "AppClick", null)
    }

    //编辑喜好弹窗 提交
    fun postEditFavorSubmitEvent() {
        DigStatisticsManager.post(EVT_19136, "AppClick", null)
    }

    // 拒绝特殊房源Dialog 点击确定不推荐
    fun postRefuseSpecialTagDialogSureClick(tagValue: String) {
        // The three refuse-dialog methods build the same single-entry map and differ only in their
        // id and name: 19137 for confirm, 19138 for cancel and 19139 for exposure under
        // AppElementExpo.
        val params = HashMap<String,Any?>()
        params["value"] = tagValue
        DigStatisticsManager.post(EVT_19137, "AppClick", params)
    }

    // 拒绝特殊房源Dialog 点击取消不推荐
    fun postRefuseSpecialTagDialogCancelClick(tagValue: String) {
        val params = HashMap<String,Any?>()
        params["value"] = tagValue
        DigStatisticsManager.post(EVT_19138, "AppClick", params)
    }

    // 拒绝特殊房源Dialog 曝光
    fun postRefuseSpecialTagDialogExposed(tagValue: String) {
        val params = HashMap<String,Any?>()
        params["value"] = tagValue
        DigStatisticsManager.post(EVT_19139, "AppElementExpo", params)
    }

    // 需求列表推荐按钮点击
    fun postCuDemandListRecommendClick(position: Int) {
        val params = HashMap<String, Any?>()
        // position is an Int boxed into the Any? map, so click_position is numeric here, as in the
        // other click methods.
        params["click_position"] = position
        params["source_type"] = "房客通_需求广场_推荐按钮点击"
        DigStatisticsManager.post(EVT_20454, "AppClick", params)
    }

    // 房客通_推荐理由_提交按钮点击
    fun postCuDemandSendRecommendEvent() {
        val params = HashMap<String, Any?>()
        params["source_type"] = "房客通_推荐理由_提交按钮点击"
        // This submit action is posted with the event name "AppClick".
        DigStatisticsManager.post(EVT_20458, "AppClick", params)
    }

    // 房客通_选择房源_房源卡片曝光
    fun postRecommendHouseExpro(source: String, houseId: String?, status: String?) {
        // houseId and status may be null; they are stored as null values rather than being dropped
        // from the map.
        val params = HashMap<String, Any?>()
        params["source"] = source
        params["housedel_id"] = houseId
        params["source_type"] = "房客通_选择房源_房源卡片曝光"
        params["status"] = status
        DigStatisticsManager.post(EVT_21917, "AppElementExpo", params)
    }

    // 房客通_选择房源_房源卡片点击
    fun postRecommendHouseClick(source: String, position: Int) {
        val params = HashMap<String, Any?>()
        params["source"] = source
        params["click_position"] = position
        params["source_type"] = "房客通_选择房源_点击房源卡片"
        DigStatisticsManager.post(EVT_21919, "AppClick", params)
    }

    // 房客通_推荐理由_输入栏点击
    fun postRecommendReasonClick() {
        val params = HashMap<String, Any?>()
        params["source_type"] = "房客通_推荐理由_输入框点击"
        DigStatisticsManager.post(EVT_21922, "AppClick", params)
    }

    // 房客通_选择房源_立即推荐按钮
    fun postRecommendHouseBtnClick(source: String?) {
        // source is nullable here, unlike the card-click method above, and a null is stored as is.
        val params = HashMap<String, Any?>()
        params["source"] = source
        params["source_type"] = "房客通_选择房源_立即推荐按钮"
        DigStatisticsManager.post(EVT_21920, "AppClick", params)
    }

    // 我的推荐，推荐房源详情，操作入口点击
    fun postRecommendHouseDetailOperateClick(type: String?, demandId: String? = "") {
        // The click and exposure methods for this entry build identical maps and differ only in id
        // and name (22927 AppClick, 22926 AppModuleExpo). The default demandId is "", while an
        // explicit null stays null.
        val params = HashMap<String, Any?>()
        params["type"] = type
        params["source_type"] = "房客通_我推荐的房源详情_客户找房_操作入口"
        params["demand_id"] = demandId
        DigStatisticsManager.post(EVT_22927, "AppClick", params)
    }

    // 我的推荐，推荐房源详情，操作入口曝光
    fun postRecommendHouseDetailOperateExpro(type: String?, demandId: String? = "") {
        val params = HashMap<String, Any?>()
        params["type"] = type
        params["source_type"] = "房客通_我推荐的房源详情_客户找房_操作入口"
        params["demand_id"] = demandId
        DigStatisticsManager.post(EVT_22926, "AppModuleExpo", params)
    }

    // 推荐结果页，推荐成功，特权模块曝光
    fun postCustomerRecommendHouseSuccessExpro(demandId: String? = "") {
        // The uicode rfq_recSuccess is shared with the result-page click below, so both events
        // carry the same page code.
        val params = HashMap<String, Any?>()
        params["source_type"] = "房客通_结果页_特权模块曝光"
        params["uicode"] = "rfq_recSuccess"
        params["demand_id"] = demandId
        DigStatisticsManager.post(EVT_24791, "AppModuleExpo", params)
    }

    /**
     * 房客通_结果页_点击按钮
     */
    fun postCustomerRecommendHouseSuccessClick(demandId: String? = "", type: String? = "") {
        // type is stored under click_name, not under a type key; both arguments default to an
        // empty string.
        val params = HashMap<String, Any?>()
        params["uicode"] = "rfq_recSuccess"
        params["source_type"] = "房客通_结果页_点击按钮"
        params["click_name"] = type
        params["demand_id"] = demandId
        DigStatisticsManager.post(EVT_24782, "AppClick", params)
    }

    /**
     * 房客通_选择房源_点击二级标签
     */
    fun postCustomerRecommendSecondaryFilterClick(name: String? = "") {
        // source is hard-coded to "C" rather than taken from the caller, and the default name ""
        // is sent as click_name.
        val params = HashMap<String, Any?>()
        params["uicode"] = "rfq_houseRec"
        params["source_type"] = "房客通_选择房源_点击标签"
        params["source"] = "C"
        params["click_name"] = name
        DigStatisticsManager.post(EVT_24784, "AppClick", params)
    }

    /**
     * This is the only public method where the caller chooses both the event id and the event
     * name, so it can post under any id, such as the public constants above. uicode is fixed to
     * rfq_demandDetail. type, sourceType and demandId default to "", while source and tag have no
     * defaults and must be passed, even when null.
     */
    fun postSquareDetailButton(type: String? = "", sourceType: String? = "", source: String?, tag: String?, demandId: String? = "", eventId: String, eventName: String) {
        val params = HashMap<String, Any?>()
        params["uicode"] = "rfq_demandDetail"
        params["source_type"] = sourceType
        params["source"] = source
        params["type"] = type
        params["tag"] = tag
        params["demand_id"] = demandId
        DigStatisticsManager.post(eventId, eventName, params)
    }

    /**
     * 房客通_选择房源_搜索点击
     */
    fun postSearchRecommendHouseClick(source: String) {
        // This method and the next share uicode rfq_houseRec with the secondary-filter click, and
        // both use the public ids declared above.
        val params = HashMap<String, Any?>()
        params["uicode"] = "rfq_houseRec"
        params["source_type"] = "房客通_选择房源_搜索点击"
        params["source"] = source
        DigStatisticsManager.post(EVT_26738, "AppClick", params)
    }

    /**
     * 房客通_选择房源_已选X套
     */
    fun postSelectedRecommendHouseCountClick(source: String) {
        // It has the same shape as the search click but uses id 26739; source is non-null in both
        // methods, so the key is always present.
        val params = HashMap<String, Any?>()
        params["uicode"] = "rfq_houseRec"
        params["source_type"] = "房客通_选择房源_已选X套"
        params["source"] = source
        DigStatisticsManager.post(EVT_26739, "AppClick", params)
    }
}
