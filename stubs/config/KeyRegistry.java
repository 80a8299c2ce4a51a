package config;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class KeyRegistry {
    public static KeyRegistry instance;

    public KeyRegistry get() {
        throw new UnsupportedOperationException();
    }

    public long getValue() {
        throw new UnsupportedOperationException();
    }
}
