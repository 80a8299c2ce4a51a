package adsinternal;

// Compile-only stand-in for an SDK type that R8 merged into export.DataExporter; no job reaches it.

public class RejectionPropagatingExecutor implements java.util.concurrent.Executor {
    public RejectionPropagatingExecutor(java.util.concurrent.Executor executor, AbstractFuture future) {
    }

    @Override
    public void execute(Runnable command) {
        throw new UnsupportedOperationException();
    }
}
