package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class ChaCha20Poly1305KeyProto {
    public static MessageBuilder newBuilder() {
        throw new UnsupportedOperationException();
    }

    public static void setKeyValue(ChaCha20Poly1305KeyProto message, ByteString value) {
        throw new UnsupportedOperationException();
    }

    public ByteString toByteString() {
        throw new UnsupportedOperationException();
    }
}
