/*
 * Rebuilds a Scope from a safe-parcel stream. It reads the object header to get the end position,
 * then loops over field headers, taking field 1 as the version code and field 2 as the scope
 * string and skipping all other fields.
 */
package app.scope.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * ScopeCreator implementation for creating Parcelable Scope object from Parcel.
 *
 */
public final class ScopeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        int parcelSize = SafeParcelReader.validateObjectHeader(p);
        String _scopeUri = null;
        int _versionCode = 0;

        // Fields may arrive in any order, and a missing field keeps its default of null or 0.
        while (p.dataPosition() < parcelSize) {
            int parcelData = p.readInt();
            // the low 16 bits of the header hold the field id
            int parcelField = parcelData & '\uffff';
            if (parcelField != 1) {
                if (parcelField != 2) {
                    SafeParcelReader.skipUnknownField(p, parcelData);
                    continue;
                } else {
                    _scopeUri = SafeParcelReader.createString(p, parcelData);
                    continue;
                }
            } else {
                _versionCode = SafeParcelReader.readInt(p, parcelData);
                continue;
            }
        }
        // Fails if the read position does not land exactly at the object's end.
        SafeParcelReader.ensureAtEnd(p, parcelSize);
        return new Scope(_versionCode, _scopeUri);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }
}
