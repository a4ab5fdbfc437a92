/*
 * Static helpers that package arguments into an Android Bundle and pass them with a route URI to
 * NewCommonBusUtil or MethodRouterUtil. This lets tenant code open chat, customer-edit and
 * building-search screens, or fetch a list image URL, without referring to those screens directly.
 * It also maps a HouseItemCardViewVo onto the SecondHandHouseCardBean used for IM house cards. No
 * state is kept between calls, so they can run in any order.
 */
package com.cydetec.alliance.tenant.common.bus

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.cydetec.alliance.common.bus.MethodRouterUtil
import com.cydetec.alliance.common.bus.NewCommonBusUtil
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.util.UriUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean

import java.util.ArrayList
import java.util.HashMap

object TenantBusUtil {


    /**
     * 私信跳转
     * @param context
     * @param ucid
     */
    fun goToChat(context: Context, ucid: String?) {
        // A null or empty ucid makes the call return silently, with no navigation.
        if (TextUtils.isEmpty(ucid)) {
            return
        }
        val bundle = Bundle().apply {
            putString("userId", ucid)
            putBoolean("from_out_side", true)
        }
        NewCommonBusUtil.start(context, "lianjiaatom://im/chat_detail", bundle)
    }

    /**
     * 私信跳转
     * @param context
     * @param ucid
     * @param textList 单行文本内容，例如经纪人提问“我是XXX中介，本房源不存在，请核实后提交”
     * @param houseList 房源内容,例如房源名称：X栋X室  朝向：南  面积 共68平方米
     */
    fun goToChatWithHouseAndText(context: Context,
                                 ucid: String?,
                                 textList: List<String>,
                                 houseList: List<String>) {
        if (TextUtils.isEmpty(ucid)) {
            return
        }
        val bundle = Bundle()
        // Each list is JSON-encoded first and the map is then encoded again, so the msgs value is
        // a JSON object whose values are JSON strings; textList ["hi"] ends up under key "-1" as
        // the string "[\"hi\"]".
        val msgsMap = HashMap<Int, String>()

        // -1：文本消息，1：房源卡片
        msgsMap.put(-1, GsonUtils.toJson(textList))
        msgsMap.put(1, GsonUtils.toJson(houseList))
        bundle.putString("com.cydetec.sdk.chatui.conv.conv_user_id", ucid)
        bundle.putInt("com.cydetec.sdk.chatui.conv.conv_type", 1)
        bundle.putString("com.cydetec.sdk.chatui.conv.msgs", GsonUtils.toJson(msgsMap))
        // The conversation source is the JSON object {"port":"rfq"} built by getSrcToIm.
        bundle.putString("com.cydetec.sdk.chatui.conv.conv_src", getSrcToIm())
        NewCommonBusUtil.start(context, "lianjiaatom://im/chat_detail", bundle)
    }

    /**
     * A null argument still yields a bean: the string fields become null, and the image URL is
     * requested with a null source. Each numeric field is converted and assigned only when its
     * source value is non-null; otherwise the bean keeps its own default.
     */
    fun transferSecondHandHouseCardBean(houseItemCardViewVo: HouseItemCardViewVo?): SecondHandHouseCardBean {
        val secondHandHouseCardBean = SecondHandHouseCardBean()
        secondHandHouseCardBean.houseCode = houseItemCardViewVo?.houseDelCode
        secondHandHouseCardBean.houseName = houseItemCardViewVo?.title
        // The thumbnail URL is requested at the sizes given by the 80dp and 72dp dimension
        // resources.
        secondHandHouseCardBean.houseImgUrl = UriUtil.getImageUrl(houseItemCardViewVo?.picUrl,
                UIUtils.getDimens(R.dimen.material_80dp),
                UIUtils.getDimens(R.dimen.material_72dp))
        houseItemCardViewVo?.bedroom?.let {
            secondHandHouseCardBean.houseBedroomCount = it.toInt()
        }
        houseItemCardViewVo?.hallNum?.let {
            secondHandHouseCardBean.houseHallCount = it.toInt()
        }
        houseItemCardViewVo?.areaSize?.let {
            secondHandHouseCardBean.area = it.toDouble()
        }
        secondHandHouseCardBean.orientation = houseItemCardViewVo?.orientation
        houseItemCardViewVo?.houseDelType?.let {
            secondHandHouseCardBean.houseType = it.toInt()
        }
        houseItemCardViewVo?.price?.let {
            secondHandHouseCardBean.price = it.toInt()
        }
        return secondHandHouseCardBean
    }

    /**
     * The port value is wrapped in a one-entry map so that it is serialized as a JSON object
     * rather than a bare string.
     */
    private fun getSrcToIm(): String {
        val port = "rfq"
        return GsonUtils.toJson(HashMap<String, String>().apply {
            put("port", port)
        })
    }




    /**
     * 请求房源列表图片地址
     */
    fun getHouseListImageUrl(originUrl: String?): String? {
        val bundle = Bundle().apply {
            putString("image_url", originUrl)
        }
        // The router call is synchronous; the cast lets a null result through, but any non-String
        // result throws ClassCastException.
        return MethodRouterUtil.call("lianjiaatom://ershou/house/getListListImageUrl", bundle) as String?
    }

    /**
     * 跳转到 进入客源详情编辑页 客源详情编辑
     *
     * @param context
     */
    fun startCustomerDetailEditActivityForResult(context: Context, requestCode: Int, customerId: String, demandId: String, isNavigateToDetailPage: String, type: String) {
        val params = Bundle().apply {
            putString("customer_id", customerId)
            putString("demandId", demandId)
            putString("isNavigateToDetailPage", isNavigateToDetailPage)
            putString("type", type)
        }
        // The caller identifies the result of this screen by requestCode; all four values are
        // passed as strings.
        NewCommonBusUtil.startForResult(context, "lianjiaatom://ershou/customer/inputCustomerDemand", requestCode, params)
    }

    /**
     * 跳转到 楼盘搜索页
     */
    fun startResBlockSearchActivityForResult(context: Context, requestCode: Int) {
        // No parameters are sent, so only requestCode distinguishes this launch.
        NewCommonBusUtil.startForResult(context, "lianjiaatom://house/resblock", requestCode, null)
    }
}
