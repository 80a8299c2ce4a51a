/*
 * Runs the shared EmptyCallable for its owning AsyncResult, stores the returned value in
 * owner.result, and releases owner's latch even if the call throws.
 */
package app.audio

import app.tasks.EmptyCallable
import java.util.concurrent.Callable

class LatchedCallable<T>(val owner: AsyncResult<T>) : Callable<Any?> {
    val callable = EmptyCallable.INSTANCE;

    override fun call(): Any? {
        try {
            // Because of erasure, the cast to T? is unchecked, so a value of another type is
            // stored here without an exception.
            owner.result = callable.call() as T?
            return null
        } finally {
            // 无论 call 是否抛出异常，都要释放等待结果的线程
            owner.latch?.countDown()
        }
    }
}
