/*
 * User state contract with a Delegate, a suspending sync, and boxed, possibly null, score and
 * premium values.
 */
package app.network;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import data.Delegate;

public interface UserPrefs {
    Delegate getDelegate();

    Object sync(@NotNull Continuation<? super Unit> continuation);

    Double getScore();

    Boolean isPremium();
}
