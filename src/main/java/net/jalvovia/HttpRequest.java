/*
 * Sends an HTTPS GET request and returns its status code and UTF-8 body as an HttpResponse.
 * execute builds the query URL with buildQueryUrl, logs it at VERBOSE under the
 * FirebaseCrashlytics tag, applies any headers added through the chainable addHeader, and reads
 * the whole body. The stream and connection are released in finally, whether or not the read
 * succeeds.
 */
package net.jalvovia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequest {

    public final String url;

    public final Map<String, String> params;

    /**
     * Filled only through addHeader with String pairs, and execute relies on this when it iterates
     * the entries as strings.
     */
    public final HashMap headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        // The caller's map is stored as given, so any changes made to it before execute show up in
        // the built URL.
        this.params = params;
        this.headers = new HashMap();
    }

    public final HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Network failures surface as IOException. HttpURLConnection's getInputStream also throws for
     * error status codes, so those codes reach callers as exceptions rather than as an
     * HttpResponse.
     */
    public final HttpResponse execute() throws IOException {
        InputStream is = null;
        String string = null;
        int responseCode = -1;
        HttpsURLConnection urlc = null;
        try {
            String queryUrl = buildQueryUrl(url, params);
            String logMessage = "GET Request URL: " + queryUrl;
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", logMessage, null);
            }
            URL urlObj = new URL(queryUrl);
            // The cast needs an https URL; an http URL makes openConnection return a type that
            // fails this cast.
            urlc = (HttpsURLConnection) urlObj.openConnection();
            // Both the read and connect timeouts are 10000 ms, or 10 seconds.
            urlc.setReadTimeout(10000);
            urlc.setConnectTimeout(10000);
            urlc.setRequestMethod("GET");
            // Headers must be set before connect(), which is why they are applied here.
            Iterator<Map.Entry<String, String>> headerIt = headers.entrySet().iterator();
            while (headerIt.hasNext()) {
                Map.Entry<String, String> headerEntry = headerIt.next();
                urlc.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
            }
            urlc.connect();
            responseCode = urlc.getResponseCode();
            is = urlc.getInputStream();
            if (null != is) {
                // The body is decoded as UTF-8 whatever charset the response declares.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder sb = new StringBuilder();
                int readLength = 0;
                while ((readLength = bufferedReader.read(buffer)) != -1) {
                    // Only readLength characters are appended, so leftover characters from a
                    // longer earlier read never leak in.
                    sb.append(buffer, 0, readLength);
                }
                string = sb.toString();
            }
            // The body is null only when no stream was returned.
            return new HttpResponse(responseCode, string);
        } finally {
            // The stream is closed before the connection is dropped.
            if (is != null) {
                is.close();
            }
            if (urlc != null) {
                urlc.disconnect();
            }
        }
    }

    public final String buildQueryUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder paramsBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        Map.Entry<String, String> entry = it.next();
        paramsBuilder.append(entry.getKey()).append("=");
        if (entry.getValue() != null) {
            paramsBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        } else {
            paramsBuilder.append("");
        }
        while (it.hasNext()) {
            entry = it.next();
            paramsBuilder.append("&").append(entry.getKey()).append("=");
            if (entry.getValue() != null) {
                paramsBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } else {
                paramsBuilder.append("");
            }
        }
        String paramsString = paramsBuilder.toString();
        // Empty only when the map holds a single entry with an empty key and a null or empty
        // value, in which case the URL is returned unchanged.
        if (paramsString.isEmpty()) {
            return url;
        } else {
            if (url.contains("?")) {
                // An & is added only if the URL does not already end with one, so a URL ending in
                // ? gets one.
                if (!url.endsWith("&")) {
                    paramsString = "&" + paramsString;
                }
                return url + paramsString;
            } else {
                return url + "?" + paramsString;
            }
        }
    }

}
