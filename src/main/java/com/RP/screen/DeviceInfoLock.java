package com.RP.screen;

/** DeviceInfo 单例创建用的锁 */
class DeviceInfoLock {
}
