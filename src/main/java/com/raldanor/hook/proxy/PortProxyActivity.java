/*
 * Empty Activity that ProxyUtils returns for "$PortPluginActivity" or "PortProxyActivity" names.
 */
package com.raldanor.hook.proxy;

import android.app.Activity;

public class PortProxyActivity extends Activity {}
