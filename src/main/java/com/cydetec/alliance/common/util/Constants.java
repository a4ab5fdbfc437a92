/*
 * Holds shared string keys and int codes as compile-time constants; callers compare or look up by
 * these exact values, so changing a literal changes behaviour for every user of the name.
 */
package com.cydetec.alliance.common.util;

public class Constants {

    public static final String FROM_IM_HOUSE_DETAIL = "im_house_detail";
    public static final String FROM_IM_RUSHI_ORDER = "im_rushi_orger";

    public static final String PARAM_SHARE_ISSHOWDIALOG = "isShowDialog";
    public static final String PARAM_SHARE_TYPE = "shareType";
    public static final String PARAM_ARTICLE_TITLE = "articleTitle";
    public static final String PARAM_ARTICLE_DISCRIPTION = "articleDiscription";
    public static final String PARAM_REQUEST_URL = "requestUrl";
    public static final String PARAM_MINI_PROGRAM_ID = "miniProgramId";
    public static final String PARAM_MINI_PROGRAM_PATH = "miniProgramPath";
    public static final String PARAM_HEAD_IMAGE_URL = "headImageUrl";
    public static final String PARAM_SMS_CONTENT = "smsContent";
    public static final String PARAM_IMAGE_DATA = "imageData";
    public static final String PARAM_SHARE_CHANNELS = "shareChannels";
    public static final String PARAM_SHARE_SUCCESS_URL = "shareSuccessUrl";


    /**
     * 0代表新房MSTACk版本
     */
    public static final int NEWHOUSECARD_FROM_MSTACK = 0;
    /**
     * 1代表新房MDM版本
     */
    public static final int NEWHOUSECARD_FROM_MDM = 1;

}
