package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class AesCtrKeyFormat {
    public static MessageBuilder newBuilder() {
        throw new UnsupportedOperationException();
    }

    public static void setParams(AesCtrKeyFormat message, AesCtrParams value) {
        throw new UnsupportedOperationException();
    }

    public static void setKeySize(AesCtrKeyFormat message, int value) {
        throw new UnsupportedOperationException();
    }

    public ByteString toByteString() {
        throw new UnsupportedOperationException();
    }
}
