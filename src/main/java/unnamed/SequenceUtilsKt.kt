/*
 * Wraps an iterator or sequence in ConstrainedSequence, never wrapping one twice.
 */
package unnamed

fun <T> asSequence(
    source: Iterator<T>,
): Sequence<T> {
    return Sequence {
        source
    }.constrainOnce()
}

fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    return if (this is ConstrainedSequence) this else ConstrainedSequence(this)
}
