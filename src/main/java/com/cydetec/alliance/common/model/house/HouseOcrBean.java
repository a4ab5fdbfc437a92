/*
 * Serializable result holding a status code, an error message, a size, a type, label ids, a
 * two-value feature and a list of upload entries. Gson's SerializedName maps JSON keys such as
 * "lj2.c_s" or "1", which are not legal Java identifiers, onto named fields.
 */
package com.cydetec.alliance.common.model.house;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HouseOcrBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized objects readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -7583785479061519840L;

    public int code;
    public String error_msg;

    public float room_size;
    public String room_type;
    public List<Long> labels;
    public SimFeature sim_feature;


    public List<UploadInfo> upload_infos;

    /**
     * The nested classes are Serializable too, because serializing the outer object also
     * serializes its fields, and a non-serializable field would throw NotSerializableException.
     */
    public static class UploadInfo implements Serializable {
        private static final long serialVersionUID = 8965581808419089775L;
        public String img_types;
        public HouseUrl urls;
    }

    public static class HouseUrl implements Serializable {
        private static final long serialVersionUID = 1299039936532724816L;
        @SerializedName("lj2.c_s")
        public String ljCs;
        @SerializedName("bk.c_s")
        public String prirevioCs;
    }

    public static class SimFeature implements Serializable {
        private static final long serialVersionUID = -6301378880916576036L;
        @SerializedName("1")
        public String first;
        @SerializedName("2")
        public String second;
    }

}
