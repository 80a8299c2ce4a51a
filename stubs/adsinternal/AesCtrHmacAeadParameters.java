package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class AesCtrHmacAeadParameters extends Parameters {
    public int ivSizeBytes;
    public int aesKeySizeBytes;
    public int hmacKeySizeBytes;
}
