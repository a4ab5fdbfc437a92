/*
 * Holds a customer's purchase or rental demand and makes it Parcelable so it can pass between
 * Android components. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order with matching types, and CREATOR calls that constructor. Single options go through
 * Java serialization, option lists through writeList and readList, and the school-year list
 * through the string-list methods.
 */
package com.cydetec.link.customer.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购需求
 */
public class DemandInfoVo implements Parcelable {

    public String id;
    public String customerId;
    public int delType; // 11：求购需求 7:租房需求  17：求购不限需求 18：租房不限需求 19:二手房未选中 20:租房未选中
    public CustomerOptions tenancy;
    public long checkinTime;
    public CustomerOptions purchasePurpose;
    public CustomerOptions useType;
    public int downpaymentLow;
    public int downpaymentHigh;
    public int monthSupplyLow;
    public int monthSupplyHigh;
    public CustomerOptions city;
    public CustomerOptions district;
    public List<CustomerOptions> businessAreas;
    public String expectedPriceLow;
    public String expectedPriceHigh;
    public String houseAreaLow;
    public String houseAreaHigh;
    public CustomerOptions bedroomLow;
    public CustomerOptions bedroomHigh;
    public CustomerOptions paymentType;
    public boolean isSchoolDemand;
    public CustomerOptions censusRegisterType;
    public List<String> enterSchoolYear;
    public List<CustomerOptions> enterSchoolWay;
    public List<CustomerOptions> schoolStrengthType;
    public List<CustomerOptions> intentionSchoolArea;
    public List<CustomerOptions> intentionPrimarySchool;
    public List<CustomerOptions> intentionMiddleSchool;
    public List<CustomerOptions> decorationType;
    public List<CustomerOptions> orientation;
    public List<CustomerOptions> floor;
    public List<CustomerOptions> buildingAge;
    public boolean isModifyDemand;
    /**
     * Gson reads JSON key "delegateBrand" into this field, so renaming the Java field does not
     * change parsing.
     */
    @SerializedName("delegateBrand")
    public CustomerOptions houseType;

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout. A new field must be added at the same
        // position here and in the Parcel constructor, or every later read picks up shifted data.
        dest.writeString(this.id);
        dest.writeString(this.customerId);
        dest.writeInt(this.delType);
        // Single options are written as Serializable and cast back after readSerializable. A null
        // option is written as null and read back as null.
        dest.writeSerializable(this.tenancy);
        dest.writeLong(this.checkinTime);
        dest.writeSerializable(this.purchasePurpose);
        dest.writeSerializable(this.useType);
        dest.writeInt(this.downpaymentLow);
        dest.writeInt(this.downpaymentHigh);
        dest.writeInt(this.monthSupplyLow);
        dest.writeInt(this.monthSupplyHigh);
        dest.writeSerializable(this.city);
        dest.writeSerializable(this.district);
        // writeList writes the size, or -1 for a null list, and then each element.
        dest.writeList(this.businessAreas);
        dest.writeString(this.expectedPriceLow);
        dest.writeString(this.expectedPriceHigh);
        dest.writeString(this.houseAreaLow);
        dest.writeString(this.houseAreaHigh);
        dest.writeSerializable(this.bedroomLow);
        dest.writeSerializable(this.bedroomHigh);
        dest.writeSerializable(this.paymentType);
        dest.writeSerializable(this.censusRegisterType);
        dest.writeStringList(this.enterSchoolYear);
        dest.writeList(this.enterSchoolWay);
        dest.writeList(this.schoolStrengthType);
        dest.writeList(this.intentionSchoolArea);
        dest.writeList(this.intentionPrimarySchool);
        dest.writeList(this.intentionMiddleSchool);
        dest.writeList(this.decorationType);
        dest.writeList(this.orientation);
        dest.writeList(this.floor);
        dest.writeList(this.buildingAge);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isModifyDemand ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.houseType);
    }

    public DemandInfoVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is protected, so only
     * CREATOR, subclasses and the package build instances from a Parcel.
     */
    protected DemandInfoVo(Parcel in) {
        this.id = in.readString();
        this.customerId = in.readString();
        this.delType = in.readInt();
        this.tenancy = (CustomerOptions) in.readSerializable();
        this.checkinTime = in.readLong();
        this.purchasePurpose = (CustomerOptions) in.readSerializable();
        this.useType = (CustomerOptions) in.readSerializable();
        this.downpaymentLow = in.readInt();
        this.downpaymentHigh = in.readInt();
        this.monthSupplyLow = in.readInt();
        this.monthSupplyHigh = in.readInt();
        this.city = (CustomerOptions) in.readSerializable();
        this.district = (CustomerOptions) in.readSerializable();
        // Each list is created first and then filled by readList. A list written as null therefore
        // comes back empty here, not null.
        this.businessAreas = new ArrayList<CustomerOptions>();
        // The CustomerOptions class loader resolves element classes while unmarshalling.
        in.readList(this.businessAreas, CustomerOptions.class.getClassLoader());
        this.expectedPriceLow = in.readString();
        this.expectedPriceHigh = in.readString();
        this.houseAreaLow = in.readString();
        this.houseAreaHigh = in.readString();
        this.bedroomLow = (CustomerOptions) in.readSerializable();
        this.bedroomHigh = (CustomerOptions) in.readSerializable();
        this.paymentType = (CustomerOptions) in.readSerializable();
        this.censusRegisterType = (CustomerOptions) in.readSerializable();
        // createStringArrayList returns null when null was written, unlike the readList fields,
        // which come back empty.
        this.enterSchoolYear = in.createStringArrayList();
        this.enterSchoolWay = new ArrayList<CustomerOptions>();
        in.readList(this.enterSchoolWay, CustomerOptions.class.getClassLoader());
        this.schoolStrengthType = new ArrayList<CustomerOptions>();
        in.readList(this.schoolStrengthType, CustomerOptions.class.getClassLoader());
        this.intentionSchoolArea = new ArrayList<CustomerOptions>();
        in.readList(this.intentionSchoolArea, CustomerOptions.class.getClassLoader());
        this.intentionPrimarySchool = new ArrayList<CustomerOptions>();
        in.readList(this.intentionPrimarySchool, CustomerOptions.class.getClassLoader());
        this.intentionMiddleSchool = new ArrayList<CustomerOptions>();
        in.readList(this.intentionMiddleSchool, CustomerOptions.class.getClassLoader());
        this.decorationType = new ArrayList<CustomerOptions>();
        in.readList(this.decorationType, CustomerOptions.class.getClassLoader());
        this.orientation = new ArrayList<CustomerOptions>();
        in.readList(this.orientation, CustomerOptions.class.getClassLoader());
        this.floor = new ArrayList<CustomerOptions>();
        in.readList(this.floor, CustomerOptions.class.getClassLoader());
        this.buildingAge = new ArrayList<CustomerOptions>();
        in.readList(this.buildingAge, CustomerOptions.class.getClassLoader());
        // Any nonzero byte reads as true.
        this.isModifyDemand = in.readByte() != 0;
        this.houseType = (CustomerOptions) in.readSerializable();
    }

    /**
     * Parcelable readers look up CREATOR to rebuild instances. createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<DemandInfoVo> CREATOR = new Creator<DemandInfoVo>() {
        @Override
        public DemandInfoVo createFromParcel(Parcel source) {
            return new DemandInfoVo(source);
        }

        @Override
        public DemandInfoVo[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel array reads.
            return new DemandInfoVo[size];
        }
    };
}
