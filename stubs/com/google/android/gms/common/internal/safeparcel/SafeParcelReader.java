// Stand-in for Google Play services' SafeParcelReader: each header int holds a field id (low 16 bits) and the field's size in bytes (high 16 bits).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class SafeParcelReader {
    private static int size(int header) {
        return header >>> 16;
    }

    /** Reads the object's header and returns the position where its fields end. */
    public static int validateObjectHeader(Parcel p) {
        int header = p.readInt();
        return p.dataPosition() + size(header);
    }

    public static void skipUnknownField(Parcel p, int header) {
        p.setDataPosition(p.dataPosition() + size(header));
    }

    public static String createString(Parcel p, int header) {
        int end = p.dataPosition() + size(header);
        String s = size(header) == 0 ? null : p.readString();
        p.setDataPosition(end);
        return s;
    }

    public static int readInt(Parcel p, int header) {
        return p.readInt();
    }

    public static void ensureAtEnd(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new IllegalArgumentException("Read past the object's end " + end);
        }
    }
}
