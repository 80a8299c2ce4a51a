/*
 * Bundles several unrelated background jobs into one Runnable: a constructor stores two untyped
 * arguments and a kind, and run() casts them according to that kind. Kinds 0 to 4 gate a request
 * on debug settings, relay a player error as an event, load a JavaScript engine into a web view,
 * submit a task to a remote executor with local fallback, and report a loader error. Every other
 * kind, including the 5 set by the ListenerHolder constructor, hands a finished Task's result to a
 * listener. Arguments must match the kind's types, or run() throws ClassCastException.
 */
package ads.util;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;

import ads.callbacks.ListenerHolder;
import ads.callbacks.ResultListener;
import ads.client.ClientRegistry;
import ads.client.ErrorInfo;
import ads.core.SdkServices;
import ads.tasks.EngineWrapperTask;
import ads.webview.ListenerAdapter;
import ads.wrapper.ContextProvider;
import app.sdk.AdLoaderTask;
import app.sdk.AdLog;
import app.sdk.AdWebViewClient;
import app.sdk.AdWebViewClientImpl;
import app.sdk.EngineCommand;
import app.sdk.EngineConfig;
import app.sdk.EngineLoadCallback;
import app.sdk.EngineLoadedListener;
import app.sdk.EngineTimeoutTask;
import app.sdk.Flags;
import app.sdk.IntFlag;
import app.sdk.JavascriptEngine;
import app.sdk.JavascriptEngineFactory;
import app.sdk.JsLoadedHandler;
import app.sdk.MediaPlayerImpl;
import app.sdk.PlatformInfo;
import app.sdk.PlaybackEvent;
import app.sdk.PlaybackEventDispatcher;
import app.sdk.PlayerErrorRelay;
import app.sdk.ReloadHandler;
import app.sdk.RemoteExecutor;
import app.sdk.SdkExecutor;
import app.sdk.WrappedRunnable;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Runnable that performs one of several ad-related operations, selected by {@code kind}.
 */
public final class AdTask implements Runnable {
    /**
     * Meaning depends on kind: for kind 5 it is the Task, for the others it is the object run()
     * acts on.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    public AdTask(JavascriptEngineFactory factory, EngineLoadCallback callback) {

        kind = 2;
        this.first = factory;
        this.second = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AdRequestInfo request = (AdRequestInfo) first;
                Executor executor = (SdkExecutor) second;
                SdkServices services = SdkServices.INSTANCE;
                // When the debug-settings check fails, the request goes to debugSettings.request
                // and no CallbackTask is scheduled; otherwise CallbackTask runs request.proceed on
                // the given executor.
                if (!services.debugSettings.check(request.context, request.identifier, request.extra)) {
                    Context context = request.context;
                    services.debugSettings.request(context, request.identifier, request.extra);
                    return;
                }
                executor.execute(new CallbackTask(request));
                return;
            }
            case 1: {
                PlayerErrorRelay relay = (PlayerErrorRelay) first;
                Exception error = (Exception) second;
                int sdkVersion = PlatformInfo.sdkVersion;
                PlaybackEventDispatcher dispatcher = (PlaybackEventDispatcher) ((MediaPlayerImpl) relay.player).core.eventDispatcher;
                // The event comes from the player's own dispatcher and is dispatched with code
                // 1030 and a callback that wraps the original exception.
                PlaybackEvent event = dispatcher.createEvent();
                EventCallback eventCallback = new EventCallback(event, error, 4);
                dispatcher.dispatch(event, 1030, eventCallback);
                return;
            }
            case 2: {
                JavascriptEngineFactory factory = (JavascriptEngineFactory) first;
                EngineLoadCallback callback = (EngineLoadCallback) second;
                long startTime = System.currentTimeMillis();
                // Shared by the loaded listener and the timeout task, together with startTime, so
                // both work on the same load attempt.
                ArrayList entries = new ArrayList<>();
                JavascriptEngine engine;
                try {
                    AdLogger.logMessage("loadJavascriptEngine > Before createJavascriptEngine");
                    Context context = factory.context;
                    EngineConfig config = factory.config;
                    engine = new JavascriptEngine(context, config);
                    AdLogger.logMessage("loadJavascriptEngine > After createJavascriptEngine");
                } catch (Throwable e) {
                    AdLog.error("Error creating webview.", e);
                    SdkServices.INSTANCE.errorReporter.report(e, "SdkJavascriptFactory.loadJavascriptEngine");
                    callback.onFailure();
                    return;
                }
                AdLogger.logMessage("loadJavascriptEngine > Before setting new engine loaded listener");
                EngineLoadedListener loadedListener = new EngineLoadedListener(factory, entries, startTime, callback, engine);
                AdWebViewClient client = engine.adWebView.getWebViewClient();
                ListenerAdapter adapter = new ListenerAdapter(loadedListener, 4);
                ((AdWebViewClientImpl) client).loadedListener = adapter;
                AdLogger.logMessage("loadJavascriptEngine > Before registering GmsgHandler for /jsLoaded");
                // Both handlers are registered before any content is queued for loading, so
                // messages the page sends once loaded can already be routed.
                engine.registerHandler("/jsLoaded", new JsLoadedHandler(factory, startTime, callback, engine));
                HandlerReference reference = new HandlerReference();
                ReloadHandler reloadHandler = new ReloadHandler(factory, engine, reference);
                // The reference is filled after construction so the reload handler can reach
                // itself through it, which a constructor argument could not do.
                reference.set(reloadHandler);
                AdLogger.logMessage("loadJavascriptEngine > Before registering GmsgHandler for /requestReload");
                engine.registerHandler("/requestReload", reloadHandler);
                AdLogger.logMessage("loadJavascriptEngine > javascriptPath: ".concat(String.valueOf(factory.javascriptPath)));
                String message;
                // The path picks the loader. A name ending in ".js" is wrapped in a minimal page
                // whose script src is that path, so "a.js" becomes a page loading "a.js". Text
                // starting with "<html>" is loaded as markup, and anything else goes to the HTML
                // wrapper loader.
                if (factory.javascriptPath.endsWith(".js")) {
                    AdLogger.logMessage("loadJavascriptEngine > Before newEngine.loadJavascript");
                    String path = factory.javascriptPath;
                    AdLogger.logMessage("loadJavascript on adWebView from path: ".concat(String.valueOf(path)));
                    String html = String.format("<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>",
                            path);
                    // Loading is posted to the UI thread and finishes after run() returns, so the
                    // "After" log lines only mark when the work was queued.
                    JavascriptEngine.runOnUi(new EngineScriptTask(engine, html, 1));
                    message = "loadJavascriptEngine > After newEngine.loadJavascript";
                } else if (factory.javascriptPath.startsWith("<html>")) {
                    AdLogger.logMessage("loadJavascriptEngine > Before newEngine.loadHtml");
                    String html = factory.javascriptPath;
                    AdLogger.logMessage("loadHtml on adWebView from html");
                    JavascriptEngine.runOnUi(new EngineCommand(engine, html, 0));
                    message = "loadJavascriptEngine > After newEngine.loadHtml";
                } else {
                    AdLogger.logMessage("loadJavascriptEngine > Before newEngine.loadHtmlWrapper");
                    String path = factory.javascriptPath;
                    AdLogger.logMessage("loadHtmlWrapper on adWebView from path: ".concat(String.valueOf(path)));
                    JavascriptEngine.runOnUi(new EngineWrapperTask(engine, path, 1));
                    message = "loadJavascriptEngine > After newEngine.loadHtmlWrapper";
                }
                AdLogger.logMessage(message);
                AdLogger.logMessage("loadJavascriptEngine > Before calling ADMOB_UI_HANDLER.postDelayed");
                Handler handler = UiHandlerHolder.uiHandler;
                EngineTimeoutTask timeoutTask = new EngineTimeoutTask(factory, callback, engine, entries, startTime);
                IntFlag timeoutFlag = Flags.engineLoadTimeout;
                // The timeout task is posted after the delay read from the engineLoadTimeout flag,
                // in milliseconds as postDelayed takes it, and runs whether or not loading has
                // finished.
                handler.postDelayed(timeoutTask, ((Integer) ClientRegistry.INSTANCE.flags.get(timeoutFlag)).intValue());
                return;
            }
            case 3: {
                RemoteExecutor remoteExecutor = (RemoteExecutor) first;
                Runnable task = (Runnable) second;
                try {
                    // A false result from submit and a RemoteException both fall back to running
                    // the unwrapped runnable locally, so the task runs either way; task must be a
                    // WrappedRunnable.
                    boolean submitted = remoteExecutor.service.submit(new ContextProvider<>(task));
                    if (!submitted) {
                        RemoteExecutor.runLocally(((WrappedRunnable) task).runnable);
                    }
                    return;
                } catch (RemoteException e) {
                    RemoteExecutor.runLocally(((WrappedRunnable) task).runnable);
                    return;
                }
            }
            case 4: {
                AdLoaderTask loaderTask = (AdLoaderTask) first;
                ErrorInfo error = (ErrorInfo) second;
                loaderTask.loader.listener.onError(error);
                return;
            }
            default: {
                ListenerHolder holder = (ListenerHolder) second;
                // The listener is read under the holder's lock; when it is null the Task's result
                // is dropped, otherwise the listener receives what j() returns.
                synchronized (holder.lock) {
                    ResultListener listener = holder.listener;
                    if (listener == null) {
                        return;
                    }
                    listener.onComplete(((Task) first).j());
                    return;
                }
            }
        }
    }

    /**
     * General form used for every kind; the argument types must match what run() casts for that
     * kind.
     */
    public AdTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public AdTask(ListenerHolder holder, Task task) {
        // Kind 5 reaches run()'s default branch; first holds the Task and second the holder.
        kind = 5;
        second = holder;
        first = task;
    }
}
