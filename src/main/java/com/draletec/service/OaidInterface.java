/*
 * Declares a four-call Binder interface for fetching an advertising identifier and tracking-limit
 * state, in the shape of AIDL output. OaidStub is the service side: onTransact reads the interface
 * token, calls the matching method and writes the reply. OaidProxy is the client side: each method
 * writes the same descriptor token, sends one transaction and unpacks the reply. Both sides must
 * use the same descriptor string and transaction codes, or the calls fail to match.
 */
package com.draletec.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidInterface extends IInterface {

    String getOaid() throws RemoteException;

    void limitAdTracking() throws RemoteException;

    boolean isSupported() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    /**
     * A subclass supplies the four methods; attaching the descriptor lets queryLocalInterface find
     * this object when the caller is in the same process.
     */
    abstract class OaidStub extends Binder implements OaidInterface {

        public OaidStub() {
            attachInterface(this, "com.bun.lib.MsaIdInterface");
        }

        /**
         * Returns null for a null binder, the local object itself when it lives in this process,
         * and otherwise a proxy that marshals each call.
         */
        public static OaidInterface asInterface(IBinder iBinder) {
            if ((iBinder == null))
                return null;
            IInterface iin =  iBinder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (((iin != null) && (iin instanceof OaidInterface))) {
                return ((OaidInterface) iin);
            } else {
                return new OaidProxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case first checks the caller's interface token, then writes a no-exception
            // marker before the result, because the proxy reads that marker before it reads the
            // value.
            switch (code) {
                case TRANSACTION_isTrackingLimited: {
                    data.enforceInterface("com.bun.lib.MsaIdInterface");
                    boolean limited = isTrackingLimited();
                    reply.writeNoException();
                    reply.writeInt((limited) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getOaid: {
                    data.enforceInterface("com.bun.lib.MsaIdInterface");
                    String oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                }
                case TRANSACTION_IsSupported: {
                    data.enforceInterface("com.bun.lib.MsaIdInterface");
                    boolean supported = isSupported();
                    reply.writeNoException();
                    reply.writeInt((supported) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_limitAdTracking: {
                    data.enforceInterface("com.bun.lib.MsaIdInterface");
                    limitAdTracking();
                    reply.writeNoException();
                    return true;
                }
                // Answers the standard descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.bun.lib.MsaIdInterface");
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * These codes must match the ones the remote service uses; renumbering them would send
         * each call to a different method.
         */
        static final int TRANSACTION_isTrackingLimited = 1;

        static final int TRANSACTION_getOaid = 2;

        static final int TRANSACTION_IsSupported = 3;

        static final int TRANSACTION_limitAdTracking = 4;

        /**
         * Holds the remote binder and turns each method into one synchronous transaction with
         * flags 0.
         */
        private static class OaidProxy implements OaidInterface {
            private IBinder remote;

            OaidProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                // This token is what the remote enforceInterface checks, so it must equal the
                // descriptor used by the stub.
                final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(OaidStub.TRANSACTION_getOaid, _data, _reply, 0);
                    // Rethrows an exception reported by the remote before any result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void limitAdTracking() throws RemoteException {
                final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing is read after the exception check because this call returns no
                    // value.
                    remote.transact(OaidStub.TRANSACTION_limitAdTracking, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(OaidStub.TRANSACTION_IsSupported, _data, _reply, 0);
                    _reply.readException();
                    // Booleans travel as ints, and any non-zero value reads as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isTrackingLimited() throws RemoteException {
                final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(OaidStub.TRANSACTION_isTrackingLimited, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

    }
}
