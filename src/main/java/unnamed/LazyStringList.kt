package unnamed

import com.google.protobuf.ByteString
import java.util.Collections

/** A list of strings whose elements may still be held as undecoded bytes. */
interface gr3 {
    /** The element as stored: a String or a ByteString. */
    fun k(index: Int): Any?
    fun size(): Int
    fun e(): List<*>
    fun u(target: ByteString)
    fun c(): gr3
}

/** Growable gr3 that decodes a ByteString element to a String on first get and keeps the String. */
class er3 : gr3 {
    private val list = ArrayList<Any>()

    fun get(index: Int): String {
        val element = list[index]
        if (element is String) return element
        return (element as ByteString).toStringUtf8().also { list[index] = it }
    }

    override fun k(index: Int): Any = list[index]

    override fun size(): Int = list.size

    override fun e(): List<*> = Collections.unmodifiableList(list)

    override fun u(target: ByteString) {
        list.add(target)
    }

    override fun c(): gr3 = du3(this)
}

/** Read-only list iterator over a du3 view, starting at index. */
class bu3(private val view: du3, index: Int) : ListIterator<String> {
    private var cursor = index

    override fun hasNext(): Boolean = cursor < view.size

    override fun next(): String {
        if (!hasNext()) throw NoSuchElementException()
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

/** Read-only iterator over a du3 view. */
class cu3(view: du3) : Iterator<String> by bu3(view, 0)
