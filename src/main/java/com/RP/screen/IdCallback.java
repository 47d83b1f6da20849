package com.RP.screen;

/** 厂商 id 服务取到 id 后的回调 */
public interface IdCallback {
    void onIdReceived(String deviceId);
}
