package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class HmacKeyFormat {
    public static MessageBuilder newBuilder() {
        throw new UnsupportedOperationException();
    }

    public static void setParams(HmacKeyFormat message, HmacParams value) {
        throw new UnsupportedOperationException();
    }

    public static void setKeySize(HmacKeyFormat message, int value) {
        throw new UnsupportedOperationException();
    }

    public ByteString toByteString() {
        throw new UnsupportedOperationException();
    }
}
