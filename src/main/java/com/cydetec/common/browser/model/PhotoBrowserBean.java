package com.cydetec.common.browser.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page's photo browser request: groups of photo URLs (with their titles), the tapped image's
 * place on the page (for the opening animation, with its base64 snapshot) and whether the group
 * bar shows.
 */
public class PhotoBrowserBean implements Serializable {

    private List<Photos> photos;

    private Position position;

    private boolean showBar;

    private String anmationBase64;

    public List<Photos> getPhotos() {
        return photos;
    }

    public Position getPosition() {
        return position;
    }

    public boolean getShowBar() {
        return showBar;
    }

    public String getAnmationBase64() {
        return anmationBase64;
    }

    public void setAnmationBase64(String anmationBase64) {
        this.anmationBase64 = anmationBase64;
    }

    /**
     * One group of photos. start is the pager index of its first photo, index its place among
     * the groups; the browser fills name and the pictures.
     */
    public static class Photos implements Serializable {
        private String title;
        private List<String> list;
        public String name;
        public int start;
        public int index;
        public List<PicBean> mPictureInfoList;

        public String getTitle() {
            return title;
        }

        public List<String> getList() {
            return list;
        }

        /**
         * The pager index of the group's last photo.
         */
        public int getEnd() {
            return start + (list == null ? 0 : list.size()) - 1;
        }
    }

    /**
     * One photo in the pager: its index over all groups and its URL.
     */
    public static class PicBean implements Serializable {
        private int index;
        private String url;

        public void setIndex(int index) {
            this.index = index;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The tapped image's frame on the page, in CSS pixels.
     */
    public static class Position implements Serializable {
        private float x;
        private float y;
        private float width;
        private float height;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }
}
