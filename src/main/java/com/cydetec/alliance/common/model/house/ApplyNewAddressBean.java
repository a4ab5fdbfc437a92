/*
 * Holds an apply-address URL string. The nested static NewAddress carries an operateId plus id and
 * name pairs for building, resblock, house, unit and floor, and can be created without an outer
 * instance.
 */
package com.cydetec.alliance.common.model.house;

public class ApplyNewAddressBean {

    public String applyAddressUrl;

    public static class NewAddress {
        public String operateId;
        public long buildingId;
        public String buildingName;
        public long resblockId;
        public String resblockName;
        public long houseId;
        public String houseName;
        public long unitId;
        public String unitName;
        public long floorId;
        public String floorName;
    }
}
