/*
 * Plain mutable data holder for a decoration section, with lists of frame change entries, Role
 * entries and album cases, plus caseUrl, teamName and brand. Every field is nullable and starts
 * null, so readers must check each one before use.
 */
package com.cydetec.link.house.detail.bean.newdetail

class ExclusiveDecorationItemVo {

    var frameChangeInfoApps: MutableList<FrameChangeInfoApps>? = null;

    /**
     * One entry of frameChangeInfoApps; frameId is a Long, while the other ids here are strings.
     */
    class FrameChangeInfoApps {
        var coverImage: String? = null
        var planCode: String? = null

        var frameType: String? = null

        var cityId: String? = null
        var resblockId: String? = null
        var h5Url: String? = null
        var tags: MutableList<String>? = null
        var frameId: Long? = null;

    }

    var caseUrl: String? = null;
    var servicerInfoList: MutableList<Role>? = null

    /**
     * One entry of servicerInfoList, holding contact, description, avatar and qrCode strings.
     */
    class Role {
        var userPhone: String? = null

        var userCode: String? = null
        var workType: String? = null

        var userDescribe: String? = null
        var avatar: String? = null
        var userName: String? = null
        var qrCode: String? = null

    }

    var albumList: MutableList<DecorationHouse>? = null;

    class DecorationHouse {
        var albumID: String? = null//案例id
        var decorationTags: MutableList<String>? = null
        var coverURL: String? = null//封面地址

        var linkJumpURL: String? = null

        var pcJumpURL: String? = null
        var ucId: String? = null;
        var ucName: String? = null
        var ucImgURL: String? = null//uc 头像地址

    }

    var teamName: String? = null
    var brand: String? = null


}
