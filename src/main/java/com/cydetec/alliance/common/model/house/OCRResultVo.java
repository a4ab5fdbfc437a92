/*
 * Holds what photo-based OCR returns during credential capture. This includes an overall pass flag
 * and reason, two progress counters, and one result per uploaded image. It also holds the
 * recognised ID card and registered area values. The outer values are exposed through getters
 * only. The per-image bean also lets callers set its image and completion flag.
 */
package com.cydetec.alliance.common.model.house;

import java.util.Date;
import java.util.List;

/**
 * 拍照识别过程中ocr返回的数据
 */
public class OCRResultVo {

    private String credentialType;
    private OcrIdCardBean idCard;
    private boolean pass; //总体识别是否通过
    //登记面积图片内容
    private RegisterPhotoBean registerPhoto;

    private String ocrSessionId;
    private String reason;
    private int completeNo;
    private int total;
    private List<OcrResultBean> ocrResult;


    public List<OcrResultBean> getOcrResult() {
        return ocrResult;
    }

    public int getTotal() {
        return total;
    }

    public int getCompleteNo() {
        return completeNo;
    }

    /**
     * Returns false when pass was never set, since a boolean field defaults to false.
     */
    public boolean getPass() {
        return pass;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public OcrIdCardBean getOCRIdCard() {
        return idCard;
    }

    public RegisterPhotoBean getRegisterPhoto() {
        return registerPhoto;
    }

    /**
     * One entry per uploaded image, holding the image, whether its upload is complete, and the
     * recognition result for it.
     */
    public static class OcrResultBean {
        /**
         * 是否上传完成
         */
        private boolean complete;
        private String img;
        /**
         * “完整”的上传目标，未上传就是null，一本上传完成就不为null
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        /**
         * Title, pass flag and image type of a recognised image; of these, only type has a setter.
         */
        public static class ResultBean {

            private String title;
            private boolean pass;
            /**
             * 上传的图片类型
             */
            private int type;

            public String getTitle() {
                return title;
            }

            public boolean getPass() {
                return pass;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    public static class OcrIdCardBean {

        public static final String OWNER_NAME = "ownerName";
        public static final String ID_NUMBER = "identificationNumber";
        public static final String CREDENTIAL_TIME = "credentialTime";
        public static final String NATIONALITY_TYPE = "nationalityType";

        private String ownerName;
        private String nationalityType;
        /**
         * 身份证号码
         */
        private String idNumber;
        /**
         * 不动产证获取证时间
         */
        private Date credentialTime;

        public String getNationalityType() {
            return nationalityType;
        }

        public void setNationalityType(String nationalityType) {
            this.nationalityType = nationalityType;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }
    }

    /**
     * Recognised areas from the registration photo, with BUILD_SIZE and INDOOR_SIZE as their key
     * names.
     */
    public static class RegisterPhotoBean {
        public static final String BUILD_SIZE = "buildSize";
        public static final String INDOOR_SIZE = "indoorSize";

        /**
         * 建筑面积
         */
        private Double buildSize;

        /**
         * 套内面积
         */
        private Double indoorSize;

        /**
         * Both getters return a boxed Double that may be null, and unboxing a null value to double
         * throws a NullPointerException.
         */
        public Double getBuildSize() {
            return buildSize;
        }

        public Double getIndoorSize() {
            return indoorSize;
        }
    }

}
