/*
 * Empty Activity that ProxyUtils returns for "$GenPluginActivity" or "GenProxyActivity" names.
 */
package com.raldanor.hook.proxy;

import android.app.Activity;

public class GenProxyActivity extends Activity {
}
