package measurement;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class AttributeFlags {
}
