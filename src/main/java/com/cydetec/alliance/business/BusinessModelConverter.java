/*
 * Turns a BusinessDetailBean into the forms used to enter a listing or a customer, and into
 * display strings for location, room layout and orientation. Every method is static and reads only
 * the detail bean it is given. Missing room counts become 0 in the listing form and are left out
 * of the layout text. Comma-joined values are built from the orientation list, and range values
 * are split on commas to get their low and high ends.
 */
package com.cydetec.alliance.business;

import android.text.TextUtils;

import com.cydetec.alliance.business.bean.BusinessDetailBean;
import com.cydetec.alliance.business.bean.CustomerAddPostBean;
import com.cydetec.alliance.business.bean.CustomerAddSaveBean;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.HouseOrientation;
import com.cydetec.alliance.common.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessModelConverter {

    /**
     * The constructor throws, so no instance can be made and the members are used through the
     * class.
     */
    public BusinessModelConverter() {
        throw new AssertionError("no instance");
    }

    // 商机详情页面转委托录入房源model
    public static HouseDelAddForm businessDetailToHouseDelAddForm(BusinessDetailBean businessDetailBean, int delType) {
        // Copies ID, type, community, room counts and area into a new listing form. A null room
        // count becomes 0, and the kitchen count is always 0.
        HouseDelAddForm houseDelAddInfo = new HouseDelAddForm();
        houseDelAddInfo.delType = delType;
        houseDelAddInfo.businessOpportunityId = businessDetailBean.shangjiId;
        houseDelAddInfo.businessOpportunityType = String.valueOf(businessDetailBean.shangjiTypeCode);
        houseDelAddInfo.address = businessDetailBean.communityName; // 小区名称
        houseDelAddInfo.parlorAmount = businessDetailBean.livingroomNum != null ? businessDetailBean.livingroomNum : 0; // 客厅数量
        houseDelAddInfo.bedroomAmount = businessDetailBean.bedroomNum != null ? businessDetailBean.bedroomNum : 0; // 卧室数量
        houseDelAddInfo.cookroomAmount = 0; // 厨房数量
        houseDelAddInfo.toiletAmount = businessDetailBean.restroomNum != null ? businessDetailBean.restroomNum : 0; // 厕所数量
        houseDelAddInfo.buildSize = businessDetailBean.floorSpaceValue; // 建筑面积
        // A delType of 1 fills sellPrice and 2 fills rentPrice. Any other value leaves both prices
        // unset.
        switch (delType) {
            case 1: // 二手房
                houseDelAddInfo.sellPrice = ""; // 售价
                // An empty priceValue leaves sellPrice as "". Otherwise the text is parsed as a
                // double, and the key of the MathUtils price pair is stored. Non-numeric text
                // makes parseDouble throw NumberFormatException.
                if (!TextUtils.isEmpty(businessDetailBean.priceValue)) {
                    houseDelAddInfo.sellPrice = MathUtils.getHousePriceKeyVal(1, Double.parseDouble(businessDetailBean.priceValue)).key;
                }
                break;
            case 2: // 租房
                houseDelAddInfo.rentPrice = businessDetailBean.priceValue; // 租金
                break;
            default:
                break;
        }
        houseDelAddInfo.ownerName = businessDetailBean.contactsName; // 业主姓名
        houseDelAddInfo.ownerMobilePhone1 = businessDetailBean.contactsPhone; // 业主手机号1
        return houseDelAddInfo;
    }

    // 商机详情页面转录入客源model
    public static CustomerAddSaveBean businessDetailToCustomerAddSaveBean(BusinessDetailBean businessDetailBean, int delegateType) {
        CustomerAddSaveBean addCustomerBean = new CustomerAddSaveBean();
        addCustomerBean.businessOpportunityId = businessDetailBean.shangjiId;
        addCustomerBean.businessOpportunityType = String.valueOf(businessDetailBean.shangjiTypeCode);
        addCustomerBean.name = businessDetailBean.contactsName;
        addCustomerBean.phone = businessDetailBean.contactsPhone;
        addCustomerBean.delegateType = String.valueOf(delegateType);
        // The range is expected as "low,high". For example, "100,200" gives a low of "100" and a
        // high of "200".
        if (businessDetailBean.priceRangeValue != null) {
            String[] priceRanges = businessDetailBean.priceRangeValue.split(",");
            addCustomerBean.expectedPriceLow = priceRanges[0];
            addCustomerBean.expectedPriceHigh = priceRanges[1];
        }
        if (businessDetailBean.floorSpaceOrRange != null) {
            String[] priceRanges = businessDetailBean.floorSpaceRangeValue.split(",");
            addCustomerBean.houseAreaLow = priceRanges[0];
            addCustomerBean.houseAreaHigh = priceRanges[1];
        }
        // Orientation codes are joined with commas and no comma after the last, so codes 1 and 3
        // give "1,3". A null list gives "".
        StringBuilder towards = new StringBuilder();
        List<HouseOrientation> orientationList = businessDetailBean.towards;
        if (orientationList != null) {
            int size = orientationList.size();
            for (int index = 0; index < size; index++) {
                towards.append(orientationList.get(index).code);
                if (index != size - 1) {
                    towards.append(',');
                }
            }
        }
        addCustomerBean.orientations = towards.toString();
        addCustomerBean.remark = businessDetailBean.descriptionDetail;
        return addCustomerBean;
    }

    // 商机详情页面转录入客源model
    public static CustomerAddPostBean businessDetailToCustomerAddPostBean(BusinessDetailBean businessDetailBean, int delegateType) {
        // Does the same mapping as the save-bean variant, except that orientations are joined from
        // each desc rather than each code.
        CustomerAddPostBean addCustomerBean = new CustomerAddPostBean();
        addCustomerBean.businessOpportunityId = businessDetailBean.shangjiId;
        addCustomerBean.businessOpportunityType = String.valueOf(businessDetailBean.shangjiTypeCode);
        addCustomerBean.name = businessDetailBean.contactsName;
        addCustomerBean.phone = businessDetailBean.contactsPhone;
        addCustomerBean.delegateType = String.valueOf(delegateType);
        if (businessDetailBean.priceRangeValue != null) {
            String[] priceRanges = businessDetailBean.priceRangeValue.split(",");
            addCustomerBean.expectedPriceLow = priceRanges[0];
            addCustomerBean.expectedPriceHigh = priceRanges[1];
        }
        if (businessDetailBean.floorSpaceOrRange != null) {
            String[] priceRanges = businessDetailBean.floorSpaceRangeValue.split(",");
            addCustomerBean.houseAreaLow = priceRanges[0];
            addCustomerBean.houseAreaHigh = priceRanges[1];
        }
        StringBuilder towards = new StringBuilder();
        if (businessDetailBean.towards != null) {
            int size = businessDetailBean.towards.size();
            for (int index = 0; index < size; index++) {
                towards.append(businessDetailBean.towards.get(index).desc);
                if (index != size - 1) {
                    towards.append(',');
                }
            }
        }
        addCustomerBean.orientations = towards.toString();
        addCustomerBean.remark = businessDetailBean.descriptionDetail;
        return addCustomerBean;
    }

    // 根据详情信息获取位置信息
    public static String getLocationString(BusinessDetailBean businessDetailBean) {
        // Keeps only the non-empty parts, in the order district, business district, community,
        // detail.
        List<String> locations = new ArrayList<>();
        if (!TextUtils.isEmpty(businessDetailBean.politicsDistrictName)) {
            locations.add(businessDetailBean.politicsDistrictName);
        }
        if (!TextUtils.isEmpty(businessDetailBean.businessDistrictName)) {
            locations.add(businessDetailBean.businessDistrictName);
        }
        if (!TextUtils.isEmpty(businessDetailBean.communityName)) {
            locations.add(businessDetailBean.communityName);
        }
        if (!TextUtils.isEmpty(businessDetailBean.locationDetail)) {
            locations.add(businessDetailBean.locationDetail);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Every entry is already non-empty, so a dash goes between items only. Three parts A, B
        // and C give "A-B-C", and no parts give "".
        for (int index = 0, size = locations.size(); index < size; index++) {
            String location = locations.get(index);
            if (!TextUtils.isEmpty(location)) {
                stringBuilder.append(location);
                if (index != size - 1) {
                    stringBuilder.append("-");
                }
            }
        }
        return stringBuilder.toString();
    }

    // 商机详情默认展示户型信息
    public static String getHouseholdsString(BusinessDetailBean detailBean) {
        // A null or zero count is left out. For example, 3 bedrooms, 0 living rooms and 2
        // restrooms give "3室2卫", and all missing give "".
        StringBuilder householdBuilder = new StringBuilder();
        if (detailBean.bedroomNum != null && detailBean.bedroomNum != 0) {
            householdBuilder.append(detailBean.bedroomNum);
            householdBuilder.append("室");
        }
        if (detailBean.livingroomNum != null && detailBean.livingroomNum != 0) {
            householdBuilder.append(detailBean.livingroomNum);
            householdBuilder.append("厅");
        }
        if (detailBean.restroomNum != null && detailBean.restroomNum != 0) {
            householdBuilder.append(detailBean.restroomNum);
            householdBuilder.append("卫");
        }
        return householdBuilder.toString();
    }

    // 商机详情默认展示朝向信息
    public static String getTowardsString(BusinessDetailBean detailBean) {
        // Returns null, not "", for a null or empty list. Otherwise it returns only the first
        // orientation's desc.
        List<HouseOrientation> orientationList = detailBean.towards;
        if (orientationList == null || orientationList.size() == 0) {
            return null;
        } else {
            return orientationList.get(0).desc;
        }
    }
}
