package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class AesCtrHmacAeadProtoSerialization {
    public static Bytes typeUrlBytes;

    public static HmacParams getHmacParams(AesCtrHmacAeadParameters parameters) {
        throw new UnsupportedOperationException();
    }

    public static Object toOutputPrefixType(Object variant) {
        throw new UnsupportedOperationException();
    }
}
