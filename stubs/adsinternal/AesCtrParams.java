package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class AesCtrParams {
    public static MessageBuilder newBuilder() {
        throw new UnsupportedOperationException();
    }

    public static void setIvSize(AesCtrParams message, int value) {
        throw new UnsupportedOperationException();
    }

    public ByteString toByteString() {
        throw new UnsupportedOperationException();
    }
}
