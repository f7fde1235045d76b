/*
 * Builds short text labels for objects: a simple class name, a hex identity hash, and a
 * continuation label. The continuation label falls back to the class name when toString throws,
 * and CompletedMarker instances use their own toString alone.
 */
package unnamed

import kotlin.coroutines.Continuation

object ObjectNames {
    @JvmStatic
    fun simpleClassName(o: Any): String = o.javaClass.simpleName

    @JvmStatic
    fun identityHexCode(any: Any): String =
        Integer.toHexString(System.identityHashCode(any))

    @JvmStatic
    fun safeToString(continuation: Continuation<*>): String {
        if (continuation is CompletedMarker) {
            return continuation.toString()
        }

        return runCatching {
            "$continuation@${identityHexCode(continuation)}"
        }.getOrElse {
            "${continuation.javaClass.name}@${identityHexCode(continuation)}"
        }
    }
}
