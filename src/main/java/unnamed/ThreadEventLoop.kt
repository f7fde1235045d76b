/*
 * Base for event loops bound to one thread. Delayed resumes go to DefaultExecutor unless
 * overridden, and unpark wakes the loop thread.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlinx.coroutines.CancellableContinuation

internal abstract class ThreadEventLoop : EventLoop() {
    protected abstract val thread: Thread
    open fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        DefaultExecutor.scheduleResumeAfterDelay(timeMillis, continuation)
    }
    protected fun unpark() {
        val thread =
            thread
        // A call from the loop's own thread does nothing, since that thread is not parked.
        if (Thread.currentThread() !== thread) {
            EventLoopHooks.unpark()
            LockSupport.unpark(thread)
        }
    }
}
