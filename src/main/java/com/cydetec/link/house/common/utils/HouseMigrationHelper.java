/*
 * Converts house models from detail and recommendation screens into card beans for online viewing
 * or chat. Three static overloads share one name but differ in input and output type: a full
 * HouseDetailVo, a bare pair of ids, or a HouseSourceListVo. Each builds a new bean and copies
 * fields across. The two full overloads also size the image at 80dp by 72dp and convert the price
 * to an int.
 */
package com.cydetec.link.house.common.utils;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.house.VROnlineDaiKanHouseBean;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

public class HouseMigrationHelper {

    /**
     * Throwing here blocks instantiation through reflection as well as through ordinary calls.
     */
    private HouseMigrationHelper() {
        throw new AssertionError("no instance");
    }

    // 填写房源详情跳转的数据转换

    /**
     * HouseDetailVo -> VROnlineDaiKanHouseBean
     *
     * @param houseDetailVo 房源详情实体
     * @return VROnlineDaiKanHouseBean
     */
    public static VROnlineDaiKanHouseBean transferToSecondHandHouseCardBean(HouseDetailVo houseDetailVo) {
        VROnlineDaiKanHouseBean houseBean = new VROnlineDaiKanHouseBean();
        houseBean.houseCode = houseDetailVo.houseId;
        if (!TextUtils.isEmpty(houseDetailVo.delType)) {
            // delType must be a numeric string: a non-numeric value throws NumberFormatException,
            // while an empty or null value falls back to type 1.
            houseBean.houseType = new Integer(houseDetailVo.delType);
        } else {
            houseBean.houseType = 1;
        }
        houseBean.houseName = houseDetailVo.name;
        houseBean.houseImgUrl = UriUtil.getImageUrl(houseDetailVo.image, UIUtils.getDimens(R.dimen.material_80dp), UIUtils.getDimens(R.dimen.material_72dp));
        houseBean.houseBedroomCount = houseDetailVo.bedroomCount;
        houseBean.houseHallCount = houseDetailVo.parlorCount;
        houseBean.area = houseDetailVo.area;
        houseBean.orientation = houseDetailVo.orientation;
        houseBean.schemeUrl = houseDetailVo.mUrl;
        // 租房价格不换算，其余按万元换算
        if (houseBean.houseType == 2) {
            houseBean.price = (int) houseDetailVo.totalPrice;
        } else {
            // Every type other than 2, including the default 1, is scaled by 10000, so a
            // totalPrice of 350 becomes 3500000.
            houseBean.price = (int) (houseDetailVo.totalPrice * 10000);
        }
        houseBean.houseDictionaryID = houseDetailVo.standardHouseId;
        return houseBean;
    }

    /**
     * 转换成 VROnlineDaiKanHouseBean
     *
     * @param houseId          houseId
     * @param standardHouseId  标准房源
     * @return VROnlineDaiKanHouseBean
     */
    public static VROnlineDaiKanHouseBean transferToSecondHandHouseCardBean(String houseId, String standardHouseId) {
        // Fills only the house code and the dictionary id; every other field keeps the bean's
        // defaults.
        VROnlineDaiKanHouseBean houseBean = new VROnlineDaiKanHouseBean();
        houseBean.houseCode = houseId;
        houseBean.houseDictionaryID = standardHouseId;
        return houseBean;
    }


    // 首页推荐房源的数据转换

    /**
     * HouseSourceListVo -> SecondHandHouseCardBean
     *
     * @param houseList 首页推荐房源实体
     * @return SecondHandHouseCardBean
     */
    public static SecondHandHouseCardBean transferToSecondHandHouseCardBean(HouseSourceListVo houseList) {
        SecondHandHouseCardBean houseBean = new SecondHandHouseCardBean();
        houseBean.houseCode = houseList.houseID;
        houseBean.houseType = houseList.delType;
        houseBean.houseName = houseList.name;
        houseBean.houseImgUrl = UriUtil.getImageUrlWithChannel(houseList.imgUrl, UIUtils.getDimens(R.dimen.material_80dp), UIUtils.getDimens(R.dimen.material_72dp));
        houseBean.houseBedroomCount = houseList.bedroomCount;
        houseBean.houseHallCount = houseList.parlorCount;
        houseBean.area = houseList.area;
        houseBean.orientation = houseList.orientation;
        houseBean.schemeUrl = houseList.mUrl;
        // Here delType is compared as an int directly, with no parse-and-default step as in the
        // detail overload, but the same 10000 scaling applies to every type other than 2.
        if (houseList.delType == 2) {
            houseBean.price = (int) houseList.totalPrice;
        } else {
            houseBean.price = (int) (houseList.totalPrice * 10000);
        }
        return houseBean;
    }


}
