package com.cydetec.link.customer.detail.model;

public class DecorationMaterialsItemVo {


    /**
     * category : 软装
     * cateCode : B02
     * title : 德普瓷砖 木纹砖
     * id : 653
     * detail : null
     * img : 图片地址
     * code : L0021
     * link : http://image.baidu.com
     */

    public String category;
    /**
     * cateCode is a category code such as B02, and code is the item's own code.
     */
    public String cateCode;
    public String title;
    public String id;
    public String detail;
    public String img;
    public String code;
    public String link;
}
