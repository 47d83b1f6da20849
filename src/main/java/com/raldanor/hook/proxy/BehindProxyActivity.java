/*
 * Empty Activity that ProxyUtils returns for "$BehindPluginActivity" or "BehindProxyActivity"
 * names.
 */
package com.raldanor.hook.proxy;

import android.app.Activity;

public class BehindProxyActivity extends Activity {}
