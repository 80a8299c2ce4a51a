package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public interface KeySerializer {
    Serialization toKeyProto(app.sdk.Key key) throws java.security.GeneralSecurityException;
}
