package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class XChaCha20Poly1305ProtoSerialization {
    public static Bytes typeUrlBytes;

    public static XChaCha20Poly1305Variant toVariant(Object outputPrefixType) {
        throw new UnsupportedOperationException();
    }
}
