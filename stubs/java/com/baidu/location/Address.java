// Stand-in for Baidu Location SDK (BaiduMapSDK_Location, not served): the address parts of a fix.
package com.baidu.location;

public class Address {
    public final String province;
    public final String city;

    public Address(String province, String city) {
        this.province = province;
        this.city = city;
    }
}
