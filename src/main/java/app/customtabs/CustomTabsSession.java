package app.customtabs;

import android.os.Binder;
import android.os.IInterface;

/**
 * Session token handed to CustomTabsService.newSession. Only the stub, a Binder, can be sent.
 */
public interface CustomTabsSession extends IInterface {
    abstract class CustomTabsSessionStub extends Binder implements CustomTabsSession {
    }
}
