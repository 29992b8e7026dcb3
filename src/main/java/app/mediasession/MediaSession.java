/*
 * Declares a binder interface whose only member is asBinder, plus a converter. The converter
 * returns null for a null binder, returns the local object when the binder lives in this process
 * and implements MediaSession, and otherwise returns a proxy that just holds the binder.
 */
package app.mediasession;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface MediaSession extends IInterface {
    abstract class MediaSessionStub extends Binder implements MediaSession {
        public static MediaSession asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            if (iInterface != null && iInterface instanceof MediaSession) {
                return (MediaSession) iInterface;
            }
            return new MediaSessionProxy(binder);
        }
        public static class MediaSessionProxy implements MediaSession {
            public IBinder binder;
            public MediaSessionProxy(IBinder binder) {
                this.binder=binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }

}
