/*
 * Network request contract as a Kotlin suspend function seen from Java: params go out, onSuccess
 * gets a JSONObject, onError gets a message, and a Continuation carries the result.
 */
package app.network;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;

public interface ApiClient {
    Object request(
        @NotNull Map<String, String> params,
        @NotNull Function2<? super JSONObject, ? super Continuation<? super Unit>, ? extends Object> onSuccess,
        @NotNull Function2<? super String, ? super Continuation<? super Unit>, ? extends Object> onError,
        @NotNull Continuation<? super Unit> continuation);
}
