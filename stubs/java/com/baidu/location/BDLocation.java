// Stand-in for Baidu Location SDK (BaiduMapSDK_Location, not served): one location fix with its address parts.
package com.baidu.location;

public class BDLocation {
    private final String province;
    private final String city;

    public BDLocation(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public Address getAddress() {
        return new Address(province, city);
    }
}
