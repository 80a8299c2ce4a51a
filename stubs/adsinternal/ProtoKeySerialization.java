package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class ProtoKeySerialization extends Serialization {
    public static ProtoKeySerialization create(String typeUrl, ByteString value, int keyMaterialType, Object outputPrefixType, Integer idRequirement) {
        throw new UnsupportedOperationException();
    }
}
