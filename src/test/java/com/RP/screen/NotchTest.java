/*
 * Robolectric test of the notch providers and layout notch helpers. They are checked first on a
 * plain display, then with a system display cutout, then with every vendor ROM's notch signal
 * switched on. The cutout is pushed through the decor view's insets controller, and the main
 * looper is idled so the window sees it. The vendor signals are a system property, a
 * package-manager feature, and the static flags of the HwNotchSizeUtil and FtFeature test doubles.
 * The finally block clears those flags and resets the rotation.
 */
package com.RP.screen;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.util.FtFeature;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.Window;

import com.RP.screen.provider.AndroidCutoutHelper;
import com.RP.screen.provider.HuaweiScreenProvider;
import com.RP.screen.provider.MiuiCutoutHelper;
import com.RP.screen.provider.NotchProvider;
import com.RP.screen.provider.OppoScreenProvider;
import com.RP.screen.provider.VivoScreenProvider;
import com.evbenia.layout.util.notch.NotchScreenCompat;
import com.evbenia.layout.util.notch.NotchScreenUtil;
import com.evbenia.test.SdkTestRunner;
import com.huawei.android.util.HwNotchSizeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1: the notch providers and the layout notch helpers read the host's display cutout and the vendor ROM signals. */
@RunWith(SdkTestRunner.class)
public class NotchTest {

	@Test
	public void providersAnswerFromDisplayCutoutAndVendorSignals() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Window window = activity.getWindow();
		NotchProvider android = new AndroidCutoutHelper();
		// The order matters: vendors[0] is Huawei and vendors[1] is MIUI in the description checks
		// below.
		NotchProvider[] vendors = {new HuaweiScreenProvider(), new MiuiCutoutHelper(), new OppoScreenProvider(), new VivoScreenProvider()};
		assertFalse(android.hasCutout(window));
		assertEquals("", android.getCutoutDescription(window));
		for (NotchProvider p : vendors) {
			assertFalse(p.getClass().getSimpleName(), p.hasCutout(window));
		}
		// Without a notch, Huawei reports an empty bounds list rather than null.
		assertTrue(vendors[0].getCutoutBounds(window).isEmpty());
		assertFalse(NotchScreenUtil.hasNotch(activity) || NotchScreenCompat.hasNotch(activity));

		// the display gets a 80x24 cutout at the top
		InsetsController insets = window.getDecorView().getViewRootImpl().getInsetsController();
		// A new state built from the controller's current one, so only the cutout changes.
		InsetsState state = new InsetsState(insets.getState(), true);
		// A 24-pixel top inset, with a bounding rect 80 wide from x 120 to 200.
		state.setDisplayCutout(new DisplayCutout(Insets.of(0, 24, 0, 0), null, new Rect(120, 0, 200, 24), null, null));
		insets.onStateChanged(state);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(android.hasCutout(window));
		assertEquals(Collections.singletonList(new Rect(120, 0, 200, 24)), android.getCutoutBounds(window));
		// The trailing 320_470 is the same in every description, and 446 is 470 minus the 24-pixel
		// top inset.
		assertEquals("0_24_320_446_320_470", android.getCutoutDescription(window));

		// ROMs that tell of a notch: MIUI property, OPPO feature, Huawei and vivo ROM classes
		ShadowSystemProperties.override("ro.miui.notch", "1");
		// OPPO's signal is a system feature on the shadow package manager.
		shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		// The chained assignment turns on both test doubles; FtFeature then reports only feature
		// 0x20.
		HwNotchSizeUtil.notch = FtFeature.notch = true;
		try {
			// Huawei's provider is built again after its flag is on; the first instance was made
			// while the flag was off.
			vendors[0] = new HuaweiScreenProvider();
			for (NotchProvider p : vendors) {
				assertTrue(p.getClass().getSimpleName(), p.hasCutout(window));
			}
			// Huawei reports its own 100x30 rect at x 110 to 210, not the system's 80x24.
			assertEquals(Collections.singletonList(new Rect(110, 0, 210, 30)), vendors[0].getCutoutBounds(window));
			assertTrue(NotchScreenUtil.hasNotch(activity) && NotchScreenCompat.hasNotch(activity));
			// 30 matches the Huawei rect's height, not the system cutout's 24.
			assertEquals(30, NotchScreenUtil.getNotchHeight(activity));

			// the host turned the screen: the notch is on the left
			DisplayUtil.getInstance().rotation = 270;
			// Huawei's 30 pixels become the left inset, giving a width of 320 - 30 = 290. MIUI's
			// 48 gives 320 - 48 = 272.
			assertEquals("30_0_290_470_320_470", vendors[0].getCutoutDescription(window));
			assertEquals("48_0_272_470_320_470", vendors[1].getCutoutDescription(window));
		} finally {
			// Reset even on failure so other tests see no notch.
			HwNotchSizeUtil.notch = FtFeature.notch = false;
			DisplayUtil.getInstance().rotation = 0;
		}
	}
}
