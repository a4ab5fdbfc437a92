/*
 * Holds the image sets for the house header: floor plans, survey photos and VR views, all as
 * ImageVo lists. Each image may link to VR live-share data in an older and a newer form, to
 * future-home decoration links and to a VR navigation card. Most types are Java-serializable so
 * the whole header can travel as one serialized object.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PictureItemVo implements Serializable{

    /**
     * Each list may be null or empty on its own; nothing here ties the three together.
     */
    public List<ImageVo> houseTypeList;
    public List<ImageVo> surveyList;
    public List<ImageVo> vrViews;

    /**
     * Declared as an inner class, so each instance belongs to an enclosing PictureItemVo. It holds
     * the display fields, an extra map and the optional VR parts.
     */
    public class ImageVo implements Serializable {
        public String img;
        public String url;
        public String description;
        public String createDate;
        public String userName;
        public String iconUrl;
        public String title;
        public String titlePictureUrl;
        public Map<String,Object> extData;
        public VrLiveShare vrLiveShare;
        public VrLiveShareNew vrLiveShareNew;
        public VrFutureHome futureHome;
        public String preloadingContent;
        public VrNavCard vrNavigationCard;
    }

    /**
     * Title, subtitle, action link and an event id for a VR navigation card.
     */
    public static class VrNavCard implements Serializable {
        public String title;
        public String subTitle;
        public String actionUrl;
        public String evtId;
    }


    /**
     * Picture, icon and link for the decorated future-home view.
     */
    public static class VrFutureHome implements Serializable {
        public String decorationPictureUrl;
        public String vrDecorationIconUrl;
        public String vrDecorationUrl;
    }

    /**
     * Whether the VR live view may be shared, the reason if not, and the access key, path, title
     * and link used to share it.
     */
    public static class VrLiveShare implements Serializable{
        private static final long serialVersionUID = 2428992646896757826L;
        public boolean isAllowShare;
        public String rejectReason;
        public String accessKey;
        public String path;
        public String title;
        public String vrLiveUrl;
    }


    /**
     * The newer share form: the same fields plus tracking data, with its own stream id.
     */
    public static class VrLiveShareNew extends VrLiveShare {
        private static final long serialVersionUID = 6777793284652075594L;
        public DigData digData;
    }

    /**
     * Tracking values carried with the newer share form; this class does not implement
     * Serializable itself.
     */
    public static class DigData{
        public String event;
        public String pid;
        public String evt;
        public String uicode;
    }
}
