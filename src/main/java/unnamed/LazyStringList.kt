/*
 * Keeps strings that arrive as protobuf ByteStrings undecoded until they are read. The array list
 * stores them raw, decodes one to UTF-8 on its first get, and writes the String back in place.
 * Read-only iterators walk a view with a cursor in either direction.
 */
package unnamed

import com.google.protobuf.ByteString
import java.util.Collections

/** A list of strings whose elements may still be held as undecoded bytes. */
interface LazyStringList {
    /** The element as stored: a String or a ByteString. */
    fun getRaw(index: Int): Any?
    fun size(): Int
    fun getUnderlyingElements(): List<*>
    fun add(target: ByteString)
    fun getUnmodifiableView(): LazyStringList
}

/** Growable LazyStringList that decodes a ByteString element to a String on first get and keeps the String. */
class LazyStringArrayList : LazyStringList {
    private val list = ArrayList<Any>()

    fun get(index: Int): String {
        val element = list[index]
        if (element is String) return element
        // Later gets of this index return the stored String without decoding again. The cast holds
        // because add() only stores ByteStrings and get only writes back Strings.
        return (element as ByteString).toStringUtf8().also { list[index] = it }
    }

    override fun getRaw(index: Int): Any = list[index]

    override fun size(): Int = list.size

    /**
     * A read-only wrapper over the live list, so it reflects later adds and decodes rather than a
     * snapshot.
     */
    override fun getUnderlyingElements(): List<*> = Collections.unmodifiableList(list)

    override fun add(target: ByteString) {
        list.add(target)
    }

    override fun getUnmodifiableView(): LazyStringList = UnmodifiableLazyStringList(this)
}

/** Read-only list iterator over an UnmodifiableLazyStringList view, starting at index. */
class UnmodifiableListIterator(private val view: UnmodifiableLazyStringList, index: Int) : ListIterator<String> {
    private var cursor = index

    override fun hasNext(): Boolean = cursor < view.size

    override fun next(): String {
        if (!hasNext()) throw NoSuchElementException()
        // Reads at the cursor and then advances, so after next() the nextIndex() is one past the
        // element returned.
        return view[cursor++] as String
    }

    override fun hasPrevious(): Boolean = cursor > 0

    override fun previous(): String {
        if (!hasPrevious()) throw NoSuchElementException()
        return view[--cursor] as String
    }

    override fun nextIndex(): Int = cursor

    override fun previousIndex(): Int = cursor - 1
}

/** Read-only iterator over an UnmodifiableLazyStringList view. */
class UnmodifiableIterator(view: UnmodifiableLazyStringList) : Iterator<String> by UnmodifiableListIterator(view, 0)
