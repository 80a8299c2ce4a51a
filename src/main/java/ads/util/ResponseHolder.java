package ads.util;

import app.sdk.SettableResult;

/**
 * Result holder that receives the response of a network request.
 */
public final class ResponseHolder extends SettableResult {

    /**
     * Completed by the request's response or error listener.
     */
    public ResponseHolder() {
    }
}
