// Stand-in for Tencent IM's V2TIMSimpleMsgListener (native only): receives C2C text messages.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {}
}
