/*
 * Models one phone entry with a number, a type code and a region code, keeps the number first
 * given in defaultPhone, and holds editable and cover flags. Constructors default the type to
 * MOBILE_PHONE and the location to LOCATION_PRC unless values are passed in, and getPhoneForm
 * parses both codes from strings. Equality and hashing use only the phone string. Static helpers
 * detect duplicate numbers in a list or check whether a given number is already present.
 */
package com.cydetec.link.customer.common.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 电话表单
 */
public class PhoneForm implements Serializable {
    private static final long serialVersionUID = -3939158033477912886L;
    private static final String TAG = PhoneForm.class.getSimpleName();

    public static final int MOBILE_PHONE = 1; //移动电话
    public static final int HOME_PHONE = 2; //住宅电话

    public static final int LOCATION_PRC = 1; //中国
    public static final int LOCATION_HK_TW_MACAO = 2; //中国香港、中国台湾、中国澳门
    public static final int LOCATION_FOREIGN = 3; //国外

    /**
     * 手机号码
     */
    public String phone;

    /**
     * 原始号码通过返回接口端获取的虚拟号码
     */
    public String defaultPhone;

    /**
     * 手机号码类型
     */
    @PhoneType
    public int type;

    /**
     * 电话所在地区
     */
    @PhoneLocation
    public int location;

    /**
     * 是否覆盖兜底类型：代表与接口返回数据一致，此字段创建对象时默认false，走校验规则，True:直接返回走下一步不走校验规则
     */
    public boolean cover = false;

    /**
     * 是否可编辑，即是否显示右侧的删除或编辑按钮
     */
    public boolean canEditable = true;

    /**
     * Both annotations are discarded after compilation and list no allowed values, so nothing
     * limits the ints passed where they appear.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneLocation {
    }

    public PhoneForm() {
        this.type = MOBILE_PHONE;
        this.location = LOCATION_PRC;
    }

    /**
     * Only the location defaults here (to LOCATION_PRC); the type is taken as given.
     */
    public PhoneForm(@PhoneType int type, String phone) {
        this.type = type;
        this.phone = phone;
        this.location = LOCATION_PRC;
    }

    public PhoneForm(String phone) {
        this.phone = phone;
        this.type = MOBILE_PHONE;
        this.location = LOCATION_PRC;
    }

    public PhoneForm(String phone, @PhoneType int type, @PhoneLocation int location) {
        this.phone = phone;
        this.type = type;
        this.location = location;
    }

    public PhoneForm(String phone, @PhoneType int type, @PhoneLocation int location, boolean canEditable
            , boolean cover) {
        this.phone = phone;
        this.type = type;
        this.location = location;
        this.canEditable = canEditable;
        this.cover = cover;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(phone);
    }

    @Override
    public boolean equals(Object obj) {
        // Two forms are equal when phone strings match; type, location and flags are ignored.
        // hashCode is derived from the phone string as well.
        if (obj instanceof PhoneForm) {
            return TextUtils.equals(this.phone, ((PhoneForm) obj).phone);
        }
        // For any object that is not a PhoneForm, this falls back to Object identity, which is
        // false for a different object.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return phone == null ? 0 : phone.hashCode();
    }

    public static PhoneForm getPhoneForm(String phoneNumber, String phoneType, String location) {
        // Uses the defaults of editable true and cover false.
        return getPhoneForm(phoneNumber, phoneType, location, true, false);
    }

    public static PhoneForm getPhoneForm(String phoneNumber, String phoneType, String location
            , boolean canEditable, boolean cover) {
        // The no-argument constructor sets the defaults of MOBILE_PHONE and LOCATION_PRC that
        // remain if parsing fails below.
        PhoneForm phoneForm = new PhoneForm();
        phoneForm.phone = phoneNumber;
        // defaultPhone keeps the number as first given, even if phone is edited later.
        phoneForm.defaultPhone = phoneNumber;
        try {
            // A non-integer or null string throws NumberFormatException, which is reported and
            // leaves the default; for example, "2" and "3" give HOME_PHONE and LOCATION_FOREIGN.
            phoneForm.type = Integer.valueOf(phoneType);
        } catch (NumberFormatException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
        try {
            phoneForm.location = Integer.valueOf(location);
        } catch (NumberFormatException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
        phoneForm.canEditable = canEditable;
        phoneForm.cover = cover;
        return phoneForm;
    }

    /**
     * Distinct phone strings are counted in a HashSet, and any shortfall against the list size
     * means a repeat: "1", "2", "1" give 2 against 3, so the result is true. Two null phones also
     * count as a repeat, and a null or empty list gives false.
     */
    public static boolean isListRepeat(List<PhoneForm> list) {
        boolean isRepeat = false;
        if (CollectionUtil.isNotEmpty(list)) {
            Set<String> set = new HashSet<>();
            for (PhoneForm phoneForm : list) {
                set.add(phoneForm.phone);
            }

            isRepeat = list.size() != set.size();
        }
        return isRepeat;
    }

    /**
     * Returns false for an empty list or an empty number; the match is exact, so the same digits
     * written with spaces are not treated as a repeat.
     */
    public static boolean isPhoneRepeat(List<PhoneForm> phoneFormList, String phoneNum) {

        if (!CollectionUtil.isNotEmpty(phoneFormList) || TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        for (PhoneForm phoneForm : phoneFormList) {
            if (phoneNum.equals(phoneForm.phone)) {
                return true;
            }
        }
        return false;
    }
}
