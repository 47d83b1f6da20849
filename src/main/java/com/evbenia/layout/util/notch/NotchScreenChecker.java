package com.evbenia.layout.util.notch;

/**
 * 华为刘海屏检测：即 util.device.NotchScreenChecker（hasNotch）
 */
public class NotchScreenChecker extends com.evbenia.layout.util.device.NotchScreenChecker {
}
