/*
 * Holds the event-loop base type and two helpers: a single daemon thread that resumes delayed
 * continuations, and a settable hook run when a loop is woken.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

/** A dispatcher that runs its tasks on a thread of its own. */
internal abstract class EventLoop : CoroutineDispatcher()

/** Resumes delayed continuations on one daemon thread for loops that keep no timers themselves. */
internal object DefaultExecutor {
    /**
     * A daemon thread, so this thread alone does not keep the JVM running.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "DefaultExecutor").apply { isDaemon = true }
    }

    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val future = scheduler.schedule(Runnable { continuation.resume(Unit) }, timeMillis, TimeUnit.MILLISECONDS)
        // Cancelling the continuation cancels the timer without interrupting it, so a timer that
        // has not yet started never fires.
        continuation.invokeOnCancellation { future.cancel(false) }
    }
}

/** Hook run by an event loop before another thread wakes it; none by default. */
internal object EventLoopHooks {
    @Volatile
    var onUnpark: (() -> Unit)? = null

    fun unpark() {
        onUnpark?.invoke()
    }
}
