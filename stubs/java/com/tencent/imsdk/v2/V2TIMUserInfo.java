// Stand-in for Tencent IM's V2TIMUserInfo (native only): the id of a message's sender.
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {
    private final String userID;

    V2TIMUserInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() { return userID; }
}
