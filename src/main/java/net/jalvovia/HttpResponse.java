/*
 * Pairs a status code with the body text. statusCode stays mutable after construction, while body
 * does not.
 */
package net.jalvovia;

public final class HttpResponse {

    public int statusCode;
    public final Object body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

}
