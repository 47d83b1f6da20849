/*
 * Defines a Binder interface with two calls, a support flag and an identifier string, together
 * with the stub and proxy that carry them between processes. Clients pass an IBinder to
 * asInterface. It returns a same-process object directly and otherwise wraps the binder in the
 * proxy. The proxy writes the descriptor token, sends code 1 for the identifier or code 2 for the
 * support flag, and then reads the reply. On the service side, onTransact checks the same token,
 * runs the matching method and writes the result, so both sides must agree on the codes and the
 * descriptor string.
 */
package com.draletec.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 获取Oaid的服务的接口， 包含{@link OaidService.OaidServiceStub} 相关的Aidl实现
 */
public interface OaidService extends IInterface {
    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    public static abstract class OaidServiceStub extends Binder implements OaidService{
        private static class OaidServiceProxy implements OaidService {
            /**
             * Binder of the service; every proxy call is sent through it.
             */
            private IBinder remote;

            OaidServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                boolean result = false;
                // Parcels come from a shared pool and are handed back by recycle in the finally
                // block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Code 2 must match the support case in onTransact; flags 0 makes this a
                    // blocking two-way call.
                    this.remote.transact(2, _data, _reply, 0);
                    // Rethrows any exception the service wrote, before the result is read.
                    _reply.readException();
                    // Booleans travel as ints, so any nonzero value means supported.
                    result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }


        public static OaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // The local object is used only when it is registered under this descriptor and
                // implements this interface; otherwise the proxy is returned.
                IInterface iin = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                return (iin != null && iin instanceof OaidService) ? (OaidService)iin : new OaidServiceProxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException when the caller wrote a
                    // different token, so mismatched clients are rejected.
                    data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    String _result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    boolean isSupport = this.isSupported();
                    reply.writeNoException();
                    // Writes 1 or 0 so that the proxy's nonzero test reads it back correctly.
                    reply.writeInt(isSupport ? 1 : 0);
                    return true;
                // This is Binder's interface-descriptor query; it is answered with the descriptor
                // alone, without a token check.
                case 1598968902:
                    reply.writeString("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    return true;
                default:
                    // Codes not handled here fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

    }
}
