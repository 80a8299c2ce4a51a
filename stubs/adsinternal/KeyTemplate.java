package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class KeyTemplate {
    public static app.measurement.KeyTemplateBuilder newBuilder() {
        throw new UnsupportedOperationException();
    }

    public String getTypeUrl() {
        throw new UnsupportedOperationException();
    }

    public ByteString getValue() {
        throw new UnsupportedOperationException();
    }

    public Object getOutputPrefixType() {
        throw new UnsupportedOperationException();
    }
}
