/*
 * Main data of a listing detail page as Gson reads it from JSON: identity, price and layout,
 * permission flags, status tags, viewing counts, follow-ups, related roles and many nested
 * sub-objects. Several fields take other JSON keys through SerializedName, so a Java name is not
 * always the key. The int constants name code values. Two of them, SHOW_VR_PIC and
 * PermissionState.ENABLE, are the values behind the only two checks here, isShowVrPic and
 * PermissionInfo.isEnable.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.link.house.common.bean.ResourcePoolVo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public class HouseDetailVo {
	/**
	 * Label codes 0 to 4. LABEL_NONE is 0, which is also what an unset int field holds.
	 */
	public static final int LABEL_NONE = 0;
	public static final int LABEL_OUT = 1;
	public static final int LABEL_HOST = 2;
	public static final int LABEL_DEAL = 3;
	public static final int LABEL_OVERDUE = 4;

	/**
	 * The only vrStatus value for which isShowVrPic returns true.
	 */
	public static final int SHOW_VR_PIC = 1;

	public static final int SURVEY_SHOP = 0;// 进店
	public static final int SURVEY_TODAY = 1;// 今日带看
	public static final int SURVEY_ARRANGED = 2;// 已约看房源



	//房源详情右侧操作跳转状态提示
	public @interface PermissionState{
		/**
		 * Fields of an annotation type are implicitly public static final, so these act as plain
		 * int constants. PermissionInfo.isEnable checks only for ENABLE, so DISABLE and JUSTCLICK
		 * both give false.
		 */
		int ENABLE = 1;
		int DISABLE = 2;
		int JUSTCLICK = 3;
	}

	//房源id
	@SerializedName("id")
	public String houseId;
	//房源名称
	public String name;
	//总价
	public long price;
	//总面积
	public Double area;
	//朝向
	@SerializedName("face")
	public String orientation;
	//楼层
	public String floorInfo;
	//房源钥匙
	public List<KeyInfo> keyList;
	//房源等级
	@SerializedName("delGrade")
	public String houseGrade;
	//房源type => delType
	public String delType;
	@SerializedName("gradeReason")
	public String houseGradeReason;
	//所属小区
	public String resblockId;
	//标准房源id
	public String standardHouseId;

	//权限
	public boolean mergePermission;
	/**
	 * Like mergePermission, each of these flags stays false when its key is missing from the JSON.
	 */
	public boolean reportPermission;
	public boolean papersPermission;
	public boolean delegatePermission;
	public boolean historyDelegatePermission;
	public boolean showingPermission;
	public boolean commentPermission;
	public boolean pricePermission;
	public boolean speakPermission;
	public boolean modificationLogPermission;
	public boolean operationLogPermission;
	public boolean showPublishTimePermission;
	public boolean orderSurveyPermission;
	public boolean followPermission;

	public int publishCount;
    public boolean reportIsRead;
	public int priceTrend;
	/**
	 * totalPrice is a float, while price above is a long. Both are stored as sent, and nothing
	 * here converts one into the other.
	 */
	public float totalPrice;
    //VR图标
	public VrCard vrView;
	public boolean bookshowPermission;
	//房源当前状态
	@SerializedName("tags")
	public List<CustomerTag> tags;
	/**
	 * HouseStatus has SOURCE retention, so this marker is gone after compiling and does not limit
	 * what Gson stores in status.
	 */
	@HouseStatus
	public int status;
	//今日带看数量
	public int showingCount;
	//最近一周带看数量
	public int recentlyBookshowCount;
	//所有带看数量
	public int allBookshowCount;
	public int showingTotalCount;
	//周报
	public String report;
	//是否关注
	public boolean isFocus;
	/**
	 * follow, delegate, comment and speak are text fields, separate from the matching permission
	 * flags above.
	 */
	public String follow;
	public String delegate;
	public String comment;
	public String speak;
	//纸质跟踪表
	public String papers;
	//操作日志
	public String operationLogMessage;
	//修改信息日志
	public String modificationLogMessage;
	//房源跟进
	public List<HouseFollowInfoVo> followList;
	//类房源
	public List<HouseSourceListVo> similarHouseList;
	//类房源标题
	public String similarHouseTitle;
	//发布时间
	public String publishTime;
	/**
	 * The four room counts read the keys bedroomAmount, parlorAmount, cookroomAmount and
	 * toiletAmount. A missing key leaves 0.
	 */
	@SerializedName("bedroomAmount")
	public int bedroomCount;
	@SerializedName("parlorAmount")
	public int parlorCount;
	@SerializedName("cookroomAmount")
	public int kitchenCount;
	@SerializedName("toiletAmount")
	public int toiletCount;
	//相关角色
	public List<Role> roleList;
	//带看记录
	public List<Survey> surveyList;
	// 房源图片
	public String image;
	public String mUrl;
	// 二手房VR图标
	public VrNavCard vrNavCard;
	public String vrIcon;
	//房源图片是否显示vr图
	public int vrStatus;

	/**
	 * Read from the key "gradeMap" as a list of plain string maps, not as GradeMap objects.
	 */
	@SerializedName("gradeMap")
	public List<Map<String, String>> gradeMapList;

	public HouseVerifyEntranceVo verifyEnter;
    //好房信息
	public HouseNiceHouseVo haofang;
	//房源任务
	public HouseTaskItemVo taskList;
	/**
	 * showingTime, nextBookshowTime, todayPublishTime and createDate are kept as text and are not
	 * parsed here.
	 */
	public String showingTime;
	//下次带看时间
	public String nextBookshowTime;
	//调价信息
	public PriceChange priceChange;
	public ResourcePoolVo resourcePool;
	//最新发布的时间
	public String todayPublishTime;
	//创建日期
	public String createDate;
	public HouseFormOperationVO credential;
	public boolean isManager;
	public String qualityScore;
	@SerializedName("operationPermissions")
	public BottomPermission operationPermissions;
	//户外照片
	public List<OutSideShow> outsideShows;

	/**
	 * HouseDetailCardVo.isValid tells whether this holds any card.
	 */
	public HouseDetailCardVo cardEntries;

	/**
	 * Outdoor photo entry: a URL, status and type codes, and a list of reason strings.
	 */
	public static class OutSideShow implements Serializable{
		/**
		 * Fixed serialization version; changing it makes earlier serialized forms unreadable. The
		 * same holds for every nested class here that declares one.
		 */
		private static final long serialVersionUID = 8962682298855524197L;
		public String url;
		/**
		 * 图片状态
		 */
		public int status;
		public int type;
		public List<String> reason;
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface HouseStatus {	
	}

	//是否显示vr图片
	public boolean isShowVrPic(){
		// True only when vrStatus is 1. The default 0 and any other value give false.
		return vrStatus == SHOW_VR_PIC;
	}

	public static class GradeMap implements Serializable{

		private static final long serialVersionUID = -1169538104620713536L;
		public String name;
		public String value;
	}


	/**
	 * A person related to the listing, with avatar, role, organization, source, phone and their
	 * own tags.
	 */
	public static class Role implements Serializable{
        private static final long serialVersionUID = -8564152727059828465L;
		public String id;
		public String avatar;
		public String role;
		public String name;
		public String orgName;
		public String source;
		public String mobile;
		public List<CustomerTag> tags;
	}

    /**
     * The latest price change, with its color, description and time all held as text.
     */
    public static class PriceChange implements Serializable {
        private static final long serialVersionUID = 1612492329739412238L;
		public String color;
        public String adjustDescription;
        public String createTime;
    }

    public static class KeyInfo implements Serializable {
        private static final long serialVersionUID = 1612492329739412239L;
        public String userId;
        public String orgName;
        public String userName;
    }

    /**
     * Holds a title, subtitle, link and event id, the same fields as HouseDetailCardVo.Card
     * without type and name.
     */
    public static class VrNavCard implements Serializable {
        private static final long serialVersionUID = 4619689321247453434L;
        public String title;
		public String actionUrl;
        public String subTitle;
        public String evtId;
    }

    /**
     * Declares no serialVersionUID, so Java computes one from the class shape, and that value
     * changes whenever the fields change.
     */
    public static class VrCard implements Serializable {
        public String url;
        public String title;
        public String titlePictureUrl;
		public String vrVideo;
        public int isWebView;
    }
	/**
	 * Source-only marker with no members, like HouseStatus; it adds no runtime check.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PriceTrend {
	}
	/**
	 * enable holds a PermissionState code, and display and toast are kept beside it as separate
	 * values.
	 */
	public static class PermissionInfo implements Serializable{
		public int enable;
		public boolean display;
		public String toast;
		public boolean isEnable(){
			// Gives true only for 1. The values 2 and 3, or the default 0, give false.
			return enable == PermissionState.ENABLE;
		}
	}
	/**
	 * Holds one PermissionInfo per bottom-bar button. When a key is absent, Gson leaves that entry
	 * null.
	 */
	public static class BottomPermission  implements Serializable{
		//分享
		public PermissionInfo share;
		//关注/取消关注
		public PermissionInfo attention;
		//跟进／加入待联系
		public PermissionInfo follow;
		//联系业主
		public PermissionInfo contact;
		//更多
		public PermissionInfo more;
		//申请托管
		public PermissionInfo claim;
   }

	public static final int PRICE_FALL = -1;
	public static final int PRICE_FLAT = 0;
	public static final int PRICE_RISE = 1;

	public static final boolean FOCUS = true;
	public static final boolean NOT_FOCUS = false;

	public static final int CONVERT_ZIROOM_GRAY = 1;
	public static final int CONVERT_ZIROOM = 2;
}
