/*
 * Builds a coroutine dispatcher on the main looper backed by an asynchronous Handler, whose
 * messages are not held back by synchronization barriers. createHandler uses the public factory
 * method on API 28 and up and a hidden three-argument constructor on older versions. It falls back
 * to a plain Handler when async is false or that constructor is missing.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Any failure while building the handler, including reflection errors, leaves this null instead of
 * failing when the file loads.
 */
@JvmField
val mainHandler: HandlerDispatcher? = try {
    Looper.getMainLooper().createHandler(async = true).asCoroutineDispatcher()
} catch (t: Throwable) {
    null
}

@Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
fun Looper.createHandler(async: Boolean): Handler = when {
    !async -> Handler(this)
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, this) as Handler

    else -> {
        // Falls back to a plain Handler when the async constructor is not available
        val constructor: Constructor<Handler>? = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (ignored: NoSuchMethodException) {
            null
        }
        // Passing true as the third argument marks every message from this handler as
        // asynchronous.
        constructor?.newInstance(this, null, true) ?: Handler(this)
    }
}

@Volatile private var choreographer: Choreographer? = null
