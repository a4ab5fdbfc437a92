/*
 * Gson fills these fields from the house SOP response. The room pictures are read through
 * getList(), while the teleprompter and VR link are read from their public fields.
 */
package com.cydetec.guideroom.bean;

import com.cydetec.nhguideroom.bean.HighLightString;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The house SOP of a guide room (/api/v1/sop/house): the room pictures, the house's VR and the
 * teleprompters.
 */
public class GuideRoomIndoorPhotoBean {
    private List<GuideRoomIndoorPhotoListItemData> list;
    public Teleprompter teleprompter;
    public VrInfo vrInfo;

    public List<GuideRoomIndoorPhotoListItemData> getList() {
        return list;
    }

    public static class Teleprompter {
        public GuideRoomIndoorPhotoCheatSheetHostData host;
        public Participant participant;
    }

    public static class Participant {
        /**
         * short is a Java keyword, so the field is named shorts and the JSON key is mapped onto it
         * here.
         */
        @SerializedName("short")
        public List<HighLightString> shorts;

        public List<HighLightString> getShort() {
            return shorts;
        }
    }

    public static class VrInfo {
        public String originVrUrl;
    }
}
