/*
 * Robolectric test that HXOSApplication, created from the manifest, has started the SDK. It checks
 * that ComponentFactory maps types 1 to 6 to the DKP bridge classes and reads two permissions, and
 * that debug mode is off. It also checks that a CrashHandler is the default uncaught exception
 * handler and that the stored patch state reads build "7".
 */
package com.evbenia.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evbenia.bridgexhhw.DKPAppLife;
import com.evbenia.bridgexhhw.DKPAuth;
import com.evbenia.bridgexhhw.DKPGetInfo;
import com.evbenia.bridgexhhw.DKPLogin;
import com.evbenia.bridgexhhw.DKPOther;
import com.evbenia.bridgexhhw.DKPPay;
import com.evbenia.gamesdk.analytics.CrashHandler;
import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.api.HXOSApplication;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.evbenia.gamesdk.utils.QPFixSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.evbenia.test.SdkTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host creates HXOSApplication from the manifest and the SDK starts. */
@RunWith(SdkTestRunner.class)
public class StartTest {

	@Test
	public void appStartBindsComponentsReadsConfigAndKeepsPatchState() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof HXOSApplication);
		Class<?>[] bridges = {DKPAuth.class, DKPLogin.class, DKPPay.class, DKPGetInfo.class, DKPAppLife.class, DKPOther.class};
		// Type n maps to bridges[n - 1]; for example, type 3 gives DKPPay.
		for (int type = 1; type <= 6; type++) {
			assertEquals(bridges[type - 1], ComponentFactory.getInstance().createComponent(type).getClass());
		}
		// assertArrayEquals also checks the order, which the init screen follows when it asks for
		// permissions.
		assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
				ComponentFactory.getInstance().getPermissions(app));
		assertFalse(HXOSApi.isDebug());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// The build number is stored and compared as the string "7".
		assertEquals("7", QPFixSharedPreferences.getInstance(app).loadKey("patch_version_build"));
	}
}
