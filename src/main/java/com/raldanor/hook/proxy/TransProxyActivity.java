/*
 * Empty Activity that ProxyUtils returns for "$TransPluginActivity" or "TransProxyActivity" names.
 */
package com.raldanor.hook.proxy;

import android.app.Activity;

public class TransProxyActivity extends Activity {}
