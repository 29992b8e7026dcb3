/*
 * Declares a two-call binder interface and a client-side proxy that turns each call into a Parcel
 * transaction. Each proxy method obtains a request parcel and a reply parcel, writes the interface
 * token and its argument, and sends them through the held IBinder with a call-specific code. It
 * then rethrows any exception the remote side wrote back and reads a nonzero int as true. Both
 * parcels are recycled in a finally block, so they go back to the pool even when transact throws.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
    boolean warmup(long flags) throws  RemoteException;
    boolean newSession(CustomTabsSession sessionToken) throws  RemoteException;
    abstract class CustomTabsServiceStub extends Binder implements CustomTabsService {
        public static final int flags = 0;
        public static class CustomTabsServiceProxy implements CustomTabsService {
            public IBinder remote;
            public CustomTabsServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // Code 2 picks warmup on the receiving side, and flag 0 makes a two-way call
                    // that blocks until the reply parcel is filled.
                    remote.transact(0x00000002, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt()!=0;
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return remote;
            }


            @Override
            public boolean newSession(CustomTabsSession sessionToken) throws RemoteException {
                Parcel _data =Parcel.obtain();
                Parcel _reply =Parcel.obtain();
                try{
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The cast throws ClassCastException unless the token is that stub; the binder
                    // object itself is written into the parcel, not a copy of its data.
                    IBinder iBinder = (CustomTabsSession.CustomTabsSessionStub) sessionToken;
                    _data.writeStrongBinder(iBinder);
                    remote.transact(0x00000003, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() !=0;
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

    }
}
