package ads.util;

/**
 * Runnable that lets an {@link AdRequestInfo} proceed with its own context.
 */
public final class CallbackTask implements Runnable {
    public final AdRequestInfo target;

    public CallbackTask(AdRequestInfo target) {
        this.target = target;
    }

    @Override
    public final void run() {
        AdRequestInfo target = this.target;
        // Proceeds with the request's own stored context.
        target.proceed(target.context);
    }
}
