/*
 * Atomically takes the wrapped sequence on the first iterator() call and leaves null behind, so
 * even concurrent callers get at most one iterator.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

/** Lets the wrapped sequence be iterated once; a second iterator() throws IllegalStateException. */
class ConstrainedSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> =
        (sequenceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")).iterator()
}
