/*
 * A coroutine exception handler that forwards exceptions to the thread pre-handler, which it finds
 * on Thread by reflection. It does this only on API levels 26 and 27 and does nothing on other
 * levels.
 */
package unnamed

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PreHandlerUncaughtHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {

    // 值为this表示尚未查找过
    @Volatile
    private var _preHandler: Any? = this

    fun preHandler(): Method? {
        val current = _preHandler
        if (current !== this) {
            return current as Method?
        }
        // The lookup result is cached, including null when the method is missing or not public
        // static, so reflection is not repeated after the first lookup.
        val method = try {
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
                Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
            }
        } catch (e: Throwable) {
            null
        }
        _preHandler = method
        return method
    }

    override fun handleException(coroutineContext: CoroutineContext, exception: Throwable) {
        if (
            Build.VERSION.SDK_INT in Build.VERSION_CODES.O..<Build.VERSION_CODES.P
        ) {
            val preHandlerMethod = preHandler()
            // The method is static, so it is invoked with a null receiver.
            val preHandler = preHandlerMethod?.invoke(null) as? Thread.UncaughtExceptionHandler
            preHandler?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
