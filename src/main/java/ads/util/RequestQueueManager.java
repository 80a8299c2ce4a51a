/*
 * Builds one process-wide HTTP request queue the first time an instance is constructed, and
 * enqueues network requests on it. Construction happens under queueLock, so concurrent
 * constructors create only one queue. sendRequest reads the shared queue, which is already set
 * because an instance exists, and returns a result holder that the request completes later.
 */
package ads.util;

import android.content.Context;

import ads.client.ClientRegistry;
import ads.future.ListenableResult;
import app.sdk.AdLog;
import app.sdk.BooleanFlag;
import app.sdk.CacheDirProvider;
import app.sdk.DefaultNetworkClient;
import app.sdk.DiskCache;
import app.sdk.Flags;
import app.sdk.HeaderAccessException;
import app.sdk.HttpRequestQueue;
import app.sdk.NetworkMonitor;
import app.sdk.NetworkRequestEvent;
import app.sdk.UrlConnectionStack;

import java.io.File;
import java.util.Map;

/**
 * Holds a shared HTTP request queue and submits requests to it.
 */
public final class RequestQueueManager {
    public static final Object queueLock;
    public static HttpRequestQueue sharedQueue;

    static {
        queueLock = new Object();
    }

    public RequestQueueManager(Context context) {
        // The application context is used when there is one, so the static queue keeps that
        // context rather than the caller's.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        synchronized (queueLock) {
            if (RequestQueueManager.sharedQueue == null) {
                // Flags are initialized before the cache flag is read from the registry.
                Flags.initialize(context);
                BooleanFlag cacheFlag = Flags.useVolleyCacheDir;
                HttpRequestQueue queue;
                // When the flag is on, the cache lives in the "admob_volley" folder under the
                // cache directory and requests go through a URL-connection stack; otherwise
                // CacheDirProvider gives the cache location and DefaultNetworkClient sends the
                // requests.
                if ((Boolean) ClientRegistry.INSTANCE.flags.get(cacheFlag)) {
                    HttpStackAdapter stackAdapter = new HttpStackAdapter(context, new UrlConnectionStack());
                    File cacheDir = new File(context.getCacheDir(), "admob_volley");
                    queue = new HttpRequestQueue(new DiskCache(cacheDir), stackAdapter);
                    queue.launch();
                } else {
                    DefaultNetworkClient networkClient = new DefaultNetworkClient();
                    Context applicationContext = context.getApplicationContext();
                    CacheDirProvider dirProvider = new CacheDirProvider(applicationContext);
                    queue = new HttpRequestQueue(new DiskCache(dirProvider), networkClient);
                    queue.launch();
                }

                // Set only after launch(), inside the lock, so a later instance never sees an
                // unstarted queue.
                RequestQueueManager.sharedQueue = queue;
            }
        }
    }

    public final ListenableResult sendRequest(int code, String url, Map map, byte[] body) {
        ResponseHolder responseHolder = new ResponseHolder();
        RequestErrorListener errorListener = new RequestErrorListener(url, responseHolder);
        NetworkMonitor monitor = new NetworkMonitor();
        NetworkRequest request = new NetworkRequest(code, url, responseHolder, errorListener, body, map, monitor);
        // With network monitoring on, the request's headers and body are recorded before it is
        // queued; a HeaderAccessException only logs a warning and the request is still sent.
        if (NetworkMonitor.isEnabled()) {
            try {
                Map headers = request.getRequestHeaders();
                if (body == null) {
                    body = null;
                }
                if (NetworkMonitor.isEnabled()) {
                    monitor.record("onNetworkRequest", new NetworkRequestEvent(url, "GET", headers, body));
                }
            } catch (HeaderAccessException e) {
                AdLog.warn(e.getMessage());
            }
        }

        sharedQueue.enqueue(request);
        return responseHolder;
    }
}
