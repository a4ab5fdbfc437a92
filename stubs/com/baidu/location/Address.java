// Stand-in for the Baidu location SDK (com.baidu.location): the position comes from the system
// property link.location ("latitude,longitude" in BD-09; optional link.location.address,
// .province, .city, .district, .street, .describe, .radius). Without it every request answers
// TypeServerError with no coordinates.
package com.baidu.location;

public class Address {
    public final String address, province, city, district, street, streetNumber;

    public Address(String address, String province, String city, String district, String street, String streetNumber) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
