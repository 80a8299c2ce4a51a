package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public interface ParametersParser {
    Parameters parseParameters(Serialization serialization) throws java.security.GeneralSecurityException;
}
