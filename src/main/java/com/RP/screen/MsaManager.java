/*
 * Returns an object whose getAdId binds the identifier service, blocks until the connection
 * delivers a binder, reads the OAID through the AIDL stub and unbinds. Each getAdId call creates
 * its own queue and connection, so calls share no state. The connection callback arrives on the
 * main thread, so waiting there would stall it.
 */
package com.RP.screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draletec.service.OaidInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 移动安全联盟（MSA）补充设备标识服务：绑定 com.mdid.msa 取 OAID（阻塞，须在子线程调用 getAdId）
 */
public class MsaManager {

    public interface AdIdInterface {
        String getAdId() throws Exception;
    }

    public static AdIdInterface getAdIdInterface(final Context context) {
        return new AdIdInterface() {
            @Override
            public String getAdId() throws Exception {
                // Hands the binder from the connection callback to the waiting caller. A null
                // binder is never offered, so that case ends as a timeout.
                final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
                ServiceConnection connection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        if (service != null) {
                            binders.offer(service);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                Intent intent = new Intent("com.bun.msa.action.bindto.service");
                intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
                intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
                // bindService returns false when nothing matches the intent; in that case no
                // unbind is attempted.
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    throw new IllegalStateException("MSA service not found");
                }
                try {
                    // Waits at most 5 seconds and returns null on timeout.
                    IBinder binder = binders.poll(5, TimeUnit.SECONDS);
                    if (binder == null) {
                        throw new IllegalStateException("MSA service not connected");
                    }
                    return OaidInterface.OaidStub.asInterface(binder).getOaid();
                } finally {
                    // After a successful bind, this runs in every outcome, including a timeout or
                    // a failing getOaid.
                    context.unbindService(connection);
                }
            }
        };
    }
}
