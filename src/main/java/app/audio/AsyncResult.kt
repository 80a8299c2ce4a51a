/*
 * Constructing an AsyncResult immediately runs a LatchedCallable on the shared executor, which
 * fills result and then counts the latch down.
 */
package app.audio

import app.tasks.ExecutorHolder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

class AsyncResult<T> {
    var result: T? = null
    var latch: CountDownLatch? = CountDownLatch(1)

    constructor() {
        val task = FutureTask(LatchedCallable(owner = this))
        ExecutorHolder.executor().execute(task)
    }


}
