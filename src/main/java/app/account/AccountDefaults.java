/*
 * Extends the account-accessor binder stub and exposes one integer constant, zero.
 */
package app.account;

import com.google.android.gms.common.internal.IAccountAccessor;

public class AccountDefaults extends IAccountAccessor.Stub {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
