package com.cydetec.alliance.lib.location.core;

import java.util.List;

/**
 * One location fix: the kind of fix and its description, the position, the address and the
 * places around it.
 */
public interface ILJLocation {

    /**
     * A place near the fix.
     */
    class Poi {
        public String name;
        public String addr;

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }
    }

    /**
     * The address of the fix.
     */
    class Address {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    int getLocType();

    String getLocTypeDescription();

    double getLongitude();

    double getLatitude();

    double getAltitude();

    Address getAddress();

    List<Poi> getPoiList();
}
