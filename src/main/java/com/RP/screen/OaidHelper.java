/*
 * Picks one of three service intents from the device manufacturer string and binds it. In the
 * connection callback it reads the identifier through the AIDL stub that matches that intent,
 * unbinds, and passes a non-empty result to the callback. init returns only whether binding
 * started. The id arrives later on the main thread, or never if the service does not connect,
 * fails, or returns an empty value.
 */
package com.RP.screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.draletec.aidl.OaidService;
import com.draletec.service.OaidInterface;
import com.quanenix.binder.did.DidAidlInterface;

import java.util.Locale;

/**
 * 按厂商绑定 OAID 服务（华为/荣耀 HMS、华硕、其余走 MSA），连上后把 OAID 交给 IdCallback
 */
public class OaidHelper {
    private static OaidHelper instance;

    public static synchronized OaidHelper getInstance() {
        if (instance == null) {
            instance = new OaidHelper();
        }
        return instance;
    }

    /** 返回厂商服务是否可绑定；OAID 经回调异步返回 */
    public boolean init(final Context context, final IdCallback callback) {
        // Uppercased with a fixed locale, so the contains checks do not depend on case or the
        // device language.
        String maker = Build.MANUFACTURER.toUpperCase(Locale.US);
        final Intent intent;
        if (maker.contains("HUAWEI") || maker.contains("HONOR")) {
            intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        } else if (maker.contains("ASUS")) {
            intent = new Intent("com.asus.msa.action.ACCESS_DID").setComponent(new ComponentName(
                    "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        } else {
            // Every manufacturer not matched above falls to this intent, which also carries the
            // caller's package name as an extra.
            intent = new Intent("com.bun.msa.action.bindto.service").setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
            intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                String oaid = null;
                try {
                    // The branch is chosen from the action fixed when the intent was built, so
                    // each service is read through the stub that matches the intent that bound it.
                    if ("com.uodis.opendevice.OPENIDS_SERVICE".equals(intent.getAction())) {
                        oaid = OaidService.OaidServiceStub.asInterface(service).getOaid();
                    } else if ("com.asus.msa.action.ACCESS_DID".equals(intent.getAction())) {
                        oaid = DidAidlInterface.DidAidlStub.asInterface(service).getDid();
                    } else {
                        oaid = OaidInterface.OaidStub.asInterface(service).getOaid();
                    }
                } catch (Exception e) {
                    // A failed read leaves oaid null: the callback is skipped, but the service is
                    // still unbound below.
                    Log.e("OaidHelper", "read oaid: " + e);
                }
                // Unbinding on the first connection makes each init a one-shot read.
                context.unbindService(this);
                if (oaid != null && oaid.length() > 0) {
                    callback.onIdReceived(oaid);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // bindService can throw, for example SecurityException; that case is logged and reported
        // as false, like a missing service.
        try {
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e("OaidHelper", "bind: " + e);
            return false;
        }
    }
}
