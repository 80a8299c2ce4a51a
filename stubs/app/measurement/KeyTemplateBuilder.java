package app.measurement;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class KeyTemplateBuilder {
    public void setTypeUrl(String typeUrl) {
        throw new UnsupportedOperationException();
    }

    public void setValue(adsinternal.ByteString value) {
        throw new UnsupportedOperationException();
    }

    public void setOutputPrefixType(Object type) {
        throw new UnsupportedOperationException();
    }

    public Object build() {
        throw new UnsupportedOperationException();
    }
}
