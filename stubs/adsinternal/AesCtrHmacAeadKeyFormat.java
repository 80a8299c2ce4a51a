package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class AesCtrHmacAeadKeyFormat {
    public static MessageBuilder newBuilder() {
        throw new UnsupportedOperationException();
    }

    public static void setAesCtrKeyFormat(AesCtrHmacAeadKeyFormat message, AesCtrKeyFormat value) {
        throw new UnsupportedOperationException();
    }

    public static void setHmacKeyFormat(AesCtrHmacAeadKeyFormat message, HmacKeyFormat value) {
        throw new UnsupportedOperationException();
    }

    public ByteString toByteString() {
        throw new UnsupportedOperationException();
    }
}
