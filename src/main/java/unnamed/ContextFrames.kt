/*
 * Defines a context marker, a frame type where searches stop, and a frame base that keeps
 * per-thread state for coroutine stack frames.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** Present in a context when a ContinuationFrame may be waiting up the caller chain. */
object Key : CoroutineContext.Element, CoroutineContext.Key<Key> {
    override val key: CoroutineContext.Key<*> get() = this
}

/** A frame where the search for a ContinuationFrame stops. */
interface RootFrame : CoroutineStackFrame

/** A frame that keeps, per thread, the context and value last attached to it. */
abstract class ContinuationFrame<T> : CoroutineStackFrame {
    /**
     * A ThreadLocal, so an attach on one thread is unseen by reads on another; each thread keeps
     * only its latest pair.
     */
    val attached = ThreadLocal<Pair<CoroutineContext, Any?>>()

    fun attach(context: CoroutineContext, value: Any?) = attached.set(context to value)
}
