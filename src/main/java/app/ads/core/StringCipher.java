package app.ads.core;

/**
 * Decodes nothing: the hidden text stays hidden.
 */
public final class StringCipher {
    public static String decrypt(String hex) {
        throw new UnsupportedOperationException("not decoded");
    }
}
