/*
 * A sequence that can also yield its elements from an index.
 */
package unnamed

interface IndexableSequence<out T> : Sequence<T> {
    fun takeFrom(index: Int): Sequence<T>
}
