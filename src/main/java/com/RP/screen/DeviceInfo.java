/*
 * Works out whether the device is 64-bit and produces a device identifier that is kept across
 * calls. getArchType checks a system property, then the first line of /proc/cpuinfo, then the ELF
 * class byte of the system libc, and falls back to "32". getDeviceId caches its result in the
 * deviceId field and in the "device.xml" shared preferences. When neither holds an id, it tries
 * the telephony IMEI, then a stored advertising id, then a UUID derived from ANDROID_ID, and
 * finally a UUID file on external storage. fetchAdvertisingId writes the advertising id preference
 * on a background thread, so that fallback can only be used once the thread has finished.
 */
package com.RP.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

/**
 * A single shared instance is reached through getInstance; the preference names and the cached
 * deviceId are shared by every call on it.
 */
public class DeviceInfo {

    /**
     * Controls logDebug; as a static boolean it starts false, so nothing is logged unless it is
     * set.
     */
    private static boolean logEnabled;
    private static DeviceInfo instance = null;
    protected final String advertisingIdKey = "advertising_id";
    protected final String deviceIdKey = "device_id";
    protected final String prefsFileName = "device.xml";
    /**
     * volatile, so an id stored by getDeviceId on one thread is seen by the others; it stays null
     * until the first successful lookup.
     */
    protected volatile String deviceId = null;
    /**
     * Reads only the first line of /proc/cpuinfo and looks for "arch64" in any case, so a line
     * such as "AArch64 Processor" gives true; a missing file, an empty first line or any read
     * error gives false.
     */
    private boolean isCpuInfo64() {
        File cpuInfo = new File("/proc/cpuinfo");
        InputStream inputStream = null;
        BufferedReader reader = null;
        if (cpuInfo.exists()) {
            try {
                inputStream = new FileInputStream(cpuInfo);
                // A 512-character buffer is enough because only a single line is read.
                reader = new BufferedReader(new InputStreamReader(inputStream), 512);
                String status = reader.readLine();
                if (status != null && status.length() > 0) {
                    if (status.toLowerCase(Locale.US).contains("arch64")) {
                        logDebug("###############isCPUInfo64()/proc/cpuinfo contains is arch64");
                        return true;
                    }
                }
                logDebug("###############isCPUInfo64()/proc/cpuinfo is not arch64");
                return false;
            } catch (Throwable e) {
                logDebug("###############isCPUInfo64()read /proc/cpuinfo error = " + e.toString());
                return false;
            } finally {
                // Closing the reader also closes the wrapped stream; the second close on the same
                // FileInputStream does nothing.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
    /**
     * Treats null, blank text and the placeholders "unknown", "null", "0" and fifteen zeros as no
     * id, so each step in getDeviceId moves on to the next source when a source returns one of
     * them.
     */
    private boolean isEmptyId(String deviceId) {
        return null == deviceId || deviceId.trim().length() == 0 || deviceId.equals("unknown") || deviceId.equals("null") || deviceId.equals("0") ||
                deviceId.equals("000000000000000");
    }
    /**
     * Checks /system/lib/libc.so first and then /system/lib64/libc.so, returning true as soon as
     * either file's header has class byte 2. It returns false when neither file exists or neither
     * header can be read.
     */
    private boolean isLibc64() {
        boolean libc32 = false;
        File system32LibcSo = new File("/system/lib/libc.so");
        if (system32LibcSo.exists()) {
            byte[] ELFHeaderIndentArray = null;
            ELFHeaderIndentArray = readElfHeader(system32LibcSo);
            // byte 4 of e_ident is the ELF class; 2 means 64-bit
            if (null != ELFHeaderIndentArray && ELFHeaderIndentArray[4] == 2) {
                libc32 = true;
            }
            if (libc32) {
                logDebug("###############isLibc64()/system/lib/libc.so is 64bit");
                return true;
            }
        }
        File system64LibcSo = new File("/system/lib64/libc.so");
        if (system64LibcSo.exists()) {
            byte[] ELFHeaderIndentArray = null;
            ELFHeaderIndentArray = readElfHeader(system64LibcSo);
            if (null != ELFHeaderIndentArray && ELFHeaderIndentArray[4] == 2) {
                logDebug("###############isLibc64()/system/lib64/libc.so is 64bit");
                return true;
            }
            return false;
        }
        return false;
    }
    /**
     * Returns the 16-byte e_ident block at the start of the file. It returns null when the file is
     * null or missing, when one read gives fewer than 16 bytes, or when reading throws.
     */
    private byte[] readElfHeader(File elf) {
        if ((!(null != elf)) || (!elf.exists())) return null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(elf);
            byte[] ELFHeaderIndentArray = new byte[16];
            int readLength = inputStream.read(ELFHeaderIndentArray, 0, 16);
            if (readLength == 16) {
                return ELFHeaderIndentArray;

            }
            logDebug("readELFHeadrIndentArray Error: e_indent lenght should be 16, but actual is " + readLength);
            return null;
        } catch (Throwable e) {
            logDebug("readELFHeadrIndentArray Error:" + e.toString());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Creates the instance on the first call that finds the field null; later calls return that
     * same object.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoLock.class) {
                instance = new DeviceInfo();
            }
        }
        return instance;
    }
    /**
     * Overwrites the file with the 36-character text of a new random UUID, encoded in the platform
     * default charset.
     */
    private void writeRandomUuid(File file) throws IOException {
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(UUID.randomUUID().toString().getBytes());
        stream.close();
    }
    /**
     * Reads the whole file into one array sized from its length, then decodes it with the default
     * charset; any trailing newline in the file stays in the result.
     */
    private String readFileText(File filePath) throws IOException {
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        byte[] bytes = new byte[(int) file.length()];
        file.readFully(bytes);
        file.close();
        return new String(bytes);
    }
    /**
     * Calls the hidden android.os.SystemProperties.get(key, def) through reflection. The reflected
     * call is given "" as its default, so a missing key yields ""; defaultValue is returned only
     * when the reflection throws.
     */
    private String getSystemProperty(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", new Class[]{String.class, String.class});
            ret = (String) method.invoke(cls, new Object[]{key, ""});
        } catch (Exception e) {
            logDebug("getSystemProperty key = " + key + ", error = " + e.getMessage());
        }
        logDebug("getSystemProperty " + key + " = " + ret);
        return ret;
    }
    private void logDebug(String msg) {
        if (logEnabled) {
            Log.e("DeviceInfo", msg);
        }
    }
    /**
     * A non-empty ro.product.cpu.abilist64 settles the answer without touching files; the file
     * checks run only when the property is empty.
     */
    public String getArchType(Context context) {
        String arch = getSystemProperty("ro.product.cpu.abilist64", "");
        if (arch.length() > 0) {
            logDebug("getSystemProperty CPU arch is 64bit");
            return "64";
        } else if (isCpuInfo64()) {
            return "64";
        } else if (isLibc64()) {
            return "64";
        } else {
            logDebug("getArchType return cpu DEFAULT 32bit!");
            return "32";
        }
    }
    /**
     * Only looks for an id when the cached field is empty. A valid id in preferences wins over
     * every live source, and the IMEI, advertising id and ANDROID_ID steps each run only while no
     * valid id has been found.
     */
    public String getDeviceId(Context context) {
        if (isEmptyId(deviceId)) {
            SharedPreferences sp = context.getSharedPreferences(prefsFileName, 0);
            // This local variable hides the field; only a valid stored value is copied into
            // this.deviceId.
            String deviceId = sp.getString(deviceIdKey, null);
            if (!isEmptyId(deviceId)) {
                this.deviceId = deviceId;
                return deviceId;
            }
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != tm) {
                    String imei = "";
                    // From API 26 getImei is called through reflection; any failure is ignored and
                    // leaves imei as "", which isEmptyId rejects.
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        try {
                            Method method = tm.getClass().getMethod("getImei");
                            method.setAccessible(true);
                            imei = (String) method.invoke(tm);
                        } catch (Exception e) {
                        }
                    }
                    // On API 23 and later, getDeviceId for slot 0 is tried next, and the
                    // no-argument getDeviceId comes after that.
                    if (isEmptyId(imei) && android.os.Build.VERSION.SDK_INT >= 23) {
                        try {
                            imei = tm.getDeviceId(0);
                        } catch (Exception e) {
                        }
                    }
                    if (isEmptyId(imei)) {
                        try {
                            imei = tm.getDeviceId();
                        } catch (Exception e) {
                        }
                    }
                    // The field is set even when the IMEI is empty, but the value is saved to
                    // preferences only when isEmptyId accepts it.
                    this.deviceId = imei;
                    if (!isEmptyId(this.deviceId)) {
                        sp.edit().putString(deviceIdKey, this.deviceId).commit();
                    }
                    logDebug("getDeviceID  imei : " + this.deviceId);
                }
            } catch (Exception e) {
                logDebug("getDeviceID  imei : " + e.getMessage());
            }
            // This value comes from fetchAdvertisingId; the "0" it stores on failure counts as
            // empty here, so the ANDROID_ID step is tried instead.
            String advertising_id = sp.getString(advertisingIdKey, null);
            if (isEmptyId(this.deviceId) && !isEmptyId(advertising_id)) {
                this.deviceId = advertising_id;
                sp.edit().putString(deviceIdKey, this.deviceId).commit();
                logDebug("getDeviceID  advertising_id : " + this.deviceId);
                return this.deviceId;
            }
            if (isEmptyId(this.deviceId)) {
                try {
                    String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    logDebug("getDeviceID  android_id : " + android_id);
                    // Rejects an empty ANDROID_ID or the one listed constant. Otherwise it builds
                    // a name-based UUID from the UTF-8 bytes, so the same ANDROID_ID always gives
                    // the same id.
                    if (!isEmptyId(android_id) && !"9774d56d682e549c".equals(android_id)) {
                        this.deviceId = UUID.nameUUIDFromBytes(android_id.getBytes("utf8")).toString();
                        if (!isEmptyId(this.deviceId)) {
                            sp.edit().putString(deviceIdKey, this.deviceId).commit();
                        }
                    }
                    logDebug("getDeviceID  uuid : " + this.deviceId);
                } catch (Exception e) {
                    logDebug("getDeviceID  fail : " + e.getMessage());
                }
            }
            if (isEmptyId(this.deviceId)) {
                try {
                    // Reuses device_id.txt at the root of external storage, so every lookup that
                    // reaches this step gets the same UUID while the file exists. If storage is
                    // not mounted, the field stays empty and that empty value is saved below;
                    // isEmptyId rejects it on the next call, so the whole chain runs again.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File file = Environment.getExternalStorageDirectory();
                        File deviceIdFile = new File(file, "/device_id.txt");
                        if (!deviceIdFile.exists()) {
                            writeRandomUuid(deviceIdFile);
                        }
                        this.deviceId = readFileText(deviceIdFile);
                    }
                } catch (Exception e) {
                    // Any error here, such as the file being unwritable, gives a fresh random
                    // UUID; it stays stable only through the preference saved below.
                    this.deviceId = UUID.randomUUID().toString();
                }
                logDebug("getDeviceID  uuid : " + this.deviceId);
                sp.edit().putString(deviceIdKey, this.deviceId).commit();
            }
        }
        return deviceId;
    }
    /**
     * Returns whatever OaidHelper.init returns; the callback only passes the received id to
     * logDebug.
     */
    public boolean isSupported(final Context context) {
        boolean isSupported = OaidHelper.getInstance().init(context, new IdCallback() {
            @Override
            public void onIdReceived(String deviceId) {
                DeviceInfo.this.logDebug(deviceId);
            }
        });
        return isSupported;
    }
    /**
     * Returns at once; the id is written later on a new thread. If getAdId throws, "0" is stored,
     * which isEmptyId treats as empty. If getting the interface or the preferences fails, nothing
     * is stored.
     */
    public void fetchAdvertisingId(final Context context) {
        Thread getAdIdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaManager.AdIdInterface impl = MsaManager.getAdIdInterface(context);
                    SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, 0).edit();
                    try {
                        String advertisingId = impl.getAdId();
                        editor.putString(advertisingIdKey, advertisingId);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        editor.putString(advertisingIdKey, "0");
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getAdIdThread.start();
    }

}
