// Stand-in for Google Play services' IAccountAccessor binder interface (smallest form).
package com.google.android.gms.common.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAccountAccessor extends IInterface {
    class Stub extends Binder implements IAccountAccessor {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
