package android.util;

/** Test double of the vivo ROM class the notch code reads: feature 0x20 (notch) while notch is set. */
public class FtFeature {
	public static boolean notch;

	public static boolean isFeatureSupport(int feature) {
		return notch && feature == 0x20;
	}
}
