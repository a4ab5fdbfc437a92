/*
 * Holds a record of string identifiers (employee, uc, organization and city fields) plus two lists
 * of nested certificate entries, and makes it Parcelable so it can travel between Android
 * components. Each of the three classes writes its fields in writeToParcel and reads them back in
 * its Parcel constructor in one fixed order. The outer class hands its two lists to the nested
 * classes' CREATOR objects, so the entries' fields are nested inside the outer bean's parcel
 * stream. Outside the Parcel constructors, state changes only through plain getters and setters.
 */
package com.cydetec.link.platform.self.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuthWorkBean implements Parcelable {

    private String empId;
    private String ucId;
    private String empName;
    private String orgCode;
    private String cityCode;
    private String cityName;
    /**
     * Either list may be null: writeTypedList writes a null list as a marker that
     * createTypedArrayList reads back as null, so null survives a parcel round trip.
     */
    private List<AgentProofImgDTOsBean> agentProofImgDTOs;
    private List<CertificateComplianceShowJumpInfoDTOSDTO> certificateComplianceShowJumpInfoDTOS;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show up in the bean
     * and in the next writeToParcel.
     */
    public List<AgentProofImgDTOsBean> getAgentProofImgDTOs() {
        return agentProofImgDTOs;
    }

    public void setAgentProofImgDTOs(List<AgentProofImgDTOsBean> agentProofImgDTOs) {
        this.agentProofImgDTOs = agentProofImgDTOs;
    }

    public List<CertificateComplianceShowJumpInfoDTOSDTO> getCertificateComplianceShowJumpInfoDTOS() {
        return certificateComplianceShowJumpInfoDTOS;
    }

    public void setCertificateComplianceShowJumpInfoDTOS(List<CertificateComplianceShowJumpInfoDTOSDTO> certificateComplianceShowJumpInfoDTOS) {
        this.certificateComplianceShowJumpInfoDTOS = certificateComplianceShowJumpInfoDTOS;
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, then the proof list, then the
     * compliance list. Adding, removing or reordering a field on one side without the other shifts
     * every later read and yields wrong values or a failed list read.
     */
    protected AuthWorkBean(Parcel in) {
        empId = in.readString();
        ucId = in.readString();
        empName = in.readString();
        orgCode = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        // Each list is rebuilt through the nested class's CREATOR, which must be the same type
        // that writeTypedList wrote for that position.
        agentProofImgDTOs = in.createTypedArrayList(AgentProofImgDTOsBean.CREATOR);
        certificateComplianceShowJumpInfoDTOS = in.createTypedArrayList(CertificateComplianceShowJumpInfoDTOSDTO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written whether set or not; writeString records null and readString
        // returns it as null, so unset strings stay null after unparceling.
        dest.writeString(empId);
        dest.writeString(ucId);
        dest.writeString(empName);
        dest.writeString(orgCode);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        // writeTypedList stores each entry through its own writeToParcel without a class name,
        // which is why the reader must name the concrete CREATOR.
        dest.writeTypedList(agentProofImgDTOs);
        dest.writeTypedList(certificateComplianceShowJumpInfoDTOS);
    }

    @Override
    public int describeContents() {
        // Zero means the parceled data carries no file descriptors; the nested classes return the
        // same.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild the bean from a Parcel; newArray
     * gives a typed array of the requested size with all slots null.
     */
    public static final Creator<AuthWorkBean> CREATOR = new Creator<AuthWorkBean>() {
        @Override
        public AuthWorkBean createFromParcel(Parcel in) {
            return new AuthWorkBean(in);
        }

        @Override
        public AuthWorkBean[] newArray(int size) {
            return new AuthWorkBean[size];
        }
    };


    /**
     * One proof entry of ten strings. Its only constructor reads from a Parcel, so besides the
     * setters, the parcel path through the outer bean's list is the way instances are filled here.
     */
    public static class AgentProofImgDTOsBean implements Parcelable {

        private String certCode;
        private String certName;
        private String path;
        private String type;
        private String typeName;
        private String creditGrade;
        private String creditScoreBackUp;
        private String originUrl;
        private String verify;
        private String jumpInstructionContent;

        /**
         * Reads the ten strings in the order writeToParcel writes them, certCode first and
         * jumpInstructionContent last; both sides must change together.
         */
        protected AgentProofImgDTOsBean(Parcel in) {
            certCode = in.readString();
            certName = in.readString();
            path = in.readString();
            type = in.readString();
            typeName = in.readString();
            creditGrade = in.readString();
            creditScoreBackUp = in.readString();
            originUrl = in.readString();
            verify = in.readString();
            jumpInstructionContent = in.readString();
        }

        public String getCertCode() {
            return certCode;
        }

        public void setCertCode(String certCode) {
            this.certCode = certCode;
        }

        public String getCertName() {
            return certName;
        }

        public void setCertName(String certName) {
            this.certName = certName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getCreditGrade() {
            return creditGrade;
        }

        public void setCreditGrade(String creditGrade) {
            this.creditGrade = creditGrade;
        }

        public String getCreditScoreBackUp() {
            return creditScoreBackUp;
        }

        public void setCreditScoreBackUp(String creditScoreBackUp) {
            this.creditScoreBackUp = creditScoreBackUp;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }

        public String getVerify() {
            return verify;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }

        public String getJumpInstructionContent() {
            return jumpInstructionContent;
        }

        public void setJumpInstructionContent(String jumpInstructionContent) {
            this.jumpInstructionContent = jumpInstructionContent;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the constructor's read order field for field; for example, writing type
            // before path would make a reader store the type text in path.
            dest.writeString(certCode);
            dest.writeString(certName);
            dest.writeString(path);
            dest.writeString(type);
            dest.writeString(typeName);
            dest.writeString(creditGrade);
            dest.writeString(creditScoreBackUp);
            dest.writeString(originUrl);
            dest.writeString(verify);
            dest.writeString(jumpInstructionContent);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer bean passes this CREATOR to createTypedArrayList to rebuild its proof list.
         */
        public static final Creator<AgentProofImgDTOsBean> CREATOR = new Creator<AgentProofImgDTOsBean>() {
            @Override
            public AgentProofImgDTOsBean createFromParcel(Parcel in) {
                return new AgentProofImgDTOsBean(in);
            }

            @Override
            public AgentProofImgDTOsBean[] newArray(int size) {
                return new AgentProofImgDTOsBean[size];
            }
        };
    }

    /**
     * One compliance entry of eight strings, parceled the same way as the proof entry and with
     * likewise only a Parcel constructor.
     */
    public static class CertificateComplianceShowJumpInfoDTOSDTO implements Parcelable {

        private String certificateType;
        private String certificateName;
        private String showContent;
        private String jumpCertificatePicture;
        private String jumpCertificateCode;
        private String jumpInstruction;
        private String jumpInstructionContent;
        private String jumpQueryUrl;

        /**
         * Reads the eight strings in the order writeToParcel writes them, certificateType first
         * and jumpQueryUrl last.
         */
        protected CertificateComplianceShowJumpInfoDTOSDTO(Parcel in) {
            certificateType = in.readString();
            certificateName = in.readString();
            showContent = in.readString();
            jumpCertificatePicture = in.readString();
            jumpCertificateCode = in.readString();
            jumpInstruction = in.readString();
            jumpInstructionContent = in.readString();
            jumpQueryUrl = in.readString();
        }

        public String getCertificateType() {
            return certificateType;
        }

        public void setCertificateType(String certificateType) {
            this.certificateType = certificateType;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public String getShowContent() {
            return showContent;
        }

        public void setShowContent(String showContent) {
            this.showContent = showContent;
        }

        public String getJumpCertificatePicture() {
            return jumpCertificatePicture;
        }

        public void setJumpCertificatePicture(String jumpCertificatePicture) {
            this.jumpCertificatePicture = jumpCertificatePicture;
        }

        public String getJumpCertificateCode() {
            return jumpCertificateCode;
        }

        public void setJumpCertificateCode(String jumpCertificateCode) {
            this.jumpCertificateCode = jumpCertificateCode;
        }

        public String getJumpInstruction() {
            return jumpInstruction;
        }

        public void setJumpInstruction(String jumpInstruction) {
            this.jumpInstruction = jumpInstruction;
        }

        public String getJumpInstructionContent() {
            return jumpInstructionContent;
        }

        public void setJumpInstructionContent(String jumpInstructionContent) {
            this.jumpInstructionContent = jumpInstructionContent;
        }

        public String getJumpQueryUrl() {
            return jumpQueryUrl;
        }

        public void setJumpQueryUrl(String jumpQueryUrl) {
            this.jumpQueryUrl = jumpQueryUrl;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the constructor's read order; the position of a method in the
            // class does not matter, only the sequence of writeString calls.
            dest.writeString(certificateType);
            dest.writeString(certificateName);
            dest.writeString(showContent);
            dest.writeString(jumpCertificatePicture);
            dest.writeString(jumpCertificateCode);
            dest.writeString(jumpInstruction);
            dest.writeString(jumpInstructionContent);
            dest.writeString(jumpQueryUrl);
        }

        /**
         * Used by the outer bean's createTypedArrayList to rebuild its compliance list.
         */
        public static final Creator<CertificateComplianceShowJumpInfoDTOSDTO> CREATOR = new Creator<CertificateComplianceShowJumpInfoDTOSDTO>() {
            @Override
            public CertificateComplianceShowJumpInfoDTOSDTO createFromParcel(Parcel in) {
                return new CertificateComplianceShowJumpInfoDTOSDTO(in);
            }

            @Override
            public CertificateComplianceShowJumpInfoDTOSDTO[] newArray(int size) {
                return new CertificateComplianceShowJumpInfoDTOSDTO[size];
            }
        };
    }
}
