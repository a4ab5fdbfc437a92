/*
 * Holds slash-separated page path strings used as UI codes for page tracking on the
 * business-opportunity screens; it declares no methods.
 */
package com.cydetec.alliance.business.analytics;

/**
 * 页面打点
 * <p>
 */
public interface IAnalytics {
	/**
	 * Detail paths differ only in the segment naming the business type.
	 */
	interface UICODE {
		/*############# Business 商机 ##############*/
		/**
		 * 商机搜索
		 */
		String BUSINESS_SEARCH = "home/shangji/search";
		/**
		 * 商机详情页面-房源实勘动态tab
		 */
		String HOUSE_SHI_KAN_INFO = "home/house/shikaninformation";

		/**
		 * 商机-出售详情
		 */
		String BUSINESS_CHU_SHOU_DETAIL = "home/shangji/chushou/detail";

		/**
		 * 商机-出租详情
		 */
		String BUSINESS_CHU_ZU_DETAIL = "home/shangji/chuzu/detail";

		/**
		 * 商机-求购详情
		 */
		String BUSINESS_QIU_GOU_DETAIL = "home/shangji/qiugou/detail";

		/**
		 * 商机-求租详情
		 */
		String BUSINESS_QIU_ZU_DETAIL = "home/shangji/qiuzu/detail";
	}
}
