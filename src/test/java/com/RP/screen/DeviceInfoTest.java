/*
 * Robolectric test that drives DeviceInfo and OaidHelper against fake vendor id services
 * registered on the shadow application. It checks that binding the Huawei and then the ASUS
 * service delivers their ids to the callback in that order. It checks that the MSA service's id
 * lands in device.xml as advertising_id and becomes the device id. With no service, it checks that
 * the device id falls back to a name-based UUID of ANDROID_ID. The test changes the DeviceInfo
 * singleton's deviceId and puts the saved value back at the end.
 */
package com.RP.screen;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.draletec.aidl.OaidService;
import com.draletec.service.OaidInterface;
import com.evbenia.test.Sdk;
import com.evbenia.test.SdkTestRunner;
import com.quanenix.binder.did.DidAidlInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L2: device id, arch and the OAID read from the vendor id services bound in the host. */
@RunWith(SdkTestRunner.class)
public class DeviceInfoTest {

	@Test
	public void oaidFromVendorServicesAndDeviceIdFallbacks() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final DeviceInfo info = DeviceInfo.getInstance();
		// Saved so the singleton's id can be put back at the end.
		String sdkDeviceId = info.deviceId;
		// Bound to a stub first, then declared unbindable to take the id service away.
		ComponentName msa = new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
		final List<String> ids = new ArrayList<>();
		IdCallback callback = new IdCallback() {
			@Override
			public void onIdReceived(String deviceId) {
				ids.add(deviceId);
			}
		};

		// Huawei, ASUS and MSA services answer through the binder interfaces
		ShadowBuild.setManufacturer("HUAWEI");
		// Registered by action plus package; only a bind with that exact Intent receives this
		// stub.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
				new ComponentName("com.huawei.hwid", "OpenIdsService"), new OaidService.OaidServiceStub() {
					@Override
					public boolean isSupported() {
						return true;
					}

					@Override
					public String getOaid() {
						return "hw-oaid";
					}

					@Override
					public IBinder asBinder() {
						return this;
					}
				});
		assertTrue(info.isSupported(app));
		// The service connection is delivered on the main looper, so the callback runs only once
		// the looper idles.
		assertTrue(OaidHelper.getInstance().init(app, callback));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowBuild.setManufacturer("asus");
		// The ASUS service is matched by explicit component rather than by package.
		Intent asus = new Intent("com.asus.msa.action.ACCESS_DID").setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(asus, asus.getComponent(), new DidAidlInterface.DidAidlStub() {
			@Override
			public String getDid() {
				return "asus-oaid";
			}

			@Override
			public IBinder asBinder() {
				return this;
			}
		});
		assertTrue(OaidHelper.getInstance().init(app, callback));
		shadowOf(Looper.getMainLooper()).idle();
		// The two inits together delivered exactly these two ids, Huawei first.
		assertEquals(Arrays.asList("hw-oaid", "asus-oaid"), ids);

		shadowOf(app).setComponentNameAndServiceForBindService(msa, new OaidInterface.OaidStub() {
			@Override
			public String getOaid() {
				return "msa-oaid";
			}

			@Override
			public void limitAdTracking() {
			}

			@Override
			public boolean isSupported() {
				return true;
			}

			@Override
			public boolean isTrackingLimited() {
				return false;
			}

			@Override
			public IBinder asBinder() {
				return this;
			}
		});
		// The fetch completes asynchronously; waitFor polls until the id is stored under
		// advertising_id in device.xml.
		info.fetchAdvertisingId(app);
		Sdk.waitFor(() -> "msa-oaid".equals(app.getSharedPreferences("device.xml", 0).getString("advertising_id", null)));
		// Clearing the cached field makes getDeviceId work out the id again, and it picks up the
		// stored advertising id.
		info.deviceId = null;
		assertEquals("msa-oaid", info.getDeviceId(app));

		// no id service on the host: not supported; the device id comes from the Android id
		ShadowBuild.setManufacturer("Xiaomi");
		// With a non-vendor manufacturer and MSA unbindable, no id service is left, so isSupported
		// turns false.
		shadowOf(app).declareComponentUnbindable(msa);
		assertFalse(info.isSupported(app));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00aa");
		// Removes the stored advertising id so the ANDROID_ID fallback is taken.
		app.getSharedPreferences("device.xml", 0).edit().clear().commit();
		info.deviceId = null;
		// The expected id is the MD5-based name UUID of the UTF-8 bytes of the ANDROID_ID string.
		assertEquals(UUID.nameUUIDFromBytes("5e1f00aa".getBytes("utf8")).toString(), info.getDeviceId(app));
		ShadowSystemProperties.override("ro.product.cpu.abilist64", "arm64-v8a");
		// A non-empty 64-bit ABI list yields the arch string "64".
		assertEquals("64", info.getArchType(app));
		info.deviceId = sdkDeviceId;
	}
}
