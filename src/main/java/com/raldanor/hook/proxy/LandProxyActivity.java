/*
 * Empty Activity that ProxyUtils returns for "$LandPluginActivity" or "LandProxyActivity" names.
 */
package com.raldanor.hook.proxy;

import android.app.Activity;

public class LandProxyActivity extends Activity {}
