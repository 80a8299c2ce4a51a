package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class ParserException extends Exception {
    public static ParserException create(String message, Throwable cause) {
        ParserException e = new ParserException();
        e.initCause(cause);
        return e;
    }
}
