package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class ChaCha20Poly1305ProtoSerialization {
    public static Bytes typeUrlBytes;

    public static Object toOutputPrefixType(Object variant) {
        throw new UnsupportedOperationException();
    }
}
