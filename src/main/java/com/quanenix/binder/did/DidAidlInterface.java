/*
 * Declares a single-call Binder interface that returns a string identifier, again in the shape of
 * AIDL output. DidAidlStub reads the token and answers transaction 1 with getDid's result.
 * DidAidlProxy sends that transaction and reads back the string. Both sides use transaction code 1
 * and the same descriptor string.
 */
package com.quanenix.binder.did;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DidAidlInterface extends IInterface {

    String getDid() throws RemoteException;


    abstract class DidAidlStub extends Binder implements DidAidlInterface {

        public DidAidlStub() {
            attachInterface(this, "com.asus.msa.SupplementaryDID.IDidAidlInterface");
        }

        /**
         * Returns null for a null binder, the local implementation when it is in this process, and
         * otherwise a proxy.
         */
        public static DidAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) return null;
            IInterface iInterface = iBinder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (iInterface != null && (iInterface instanceof DidAidlInterface)) {
                return (DidAidlInterface) iInterface;
            }
            return new DidAidlProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only method call; every other code except the descriptor query goes to
            // Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    return true;
                }

                // The no-exception marker is written before the string because the proxy reads it
                // first.
                case 1: {
                    data.enforceInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    String did = getDid();
                    reply.writeNoException();
                    reply.writeString(did);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class DidAidlProxy implements DidAidlInterface {
            private IBinder remote;

            DidAidlProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getDid() throws RemoteException {
                final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The literal 1 must stay equal to the stub's case value.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // May be null when the remote returned a null string.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }
}
