package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class XChaCha20Poly1305KeyFormat {
    public static XChaCha20Poly1305KeyFormat parseFrom(ByteString value, ExtensionRegistry registry) throws app.sdk.DecodeException {
        throw new UnsupportedOperationException();
    }

    public int getVersion() {
        throw new UnsupportedOperationException();
    }
}
