/*
 * Empty Activity that ProxyUtils returns for "$DialogPluginActivity" or "DialogProxyActivity"
 * names.
 */
package com.raldanor.hook.proxy;

import android.app.Activity;

public class DialogProxyActivity extends Activity {}
