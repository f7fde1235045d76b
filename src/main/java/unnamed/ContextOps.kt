package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor as Interceptor
import kotlin.coroutines.CoroutineContext as Context2
import kotlin.coroutines.EmptyCoroutineContext as EmptyContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame as Frame
import kotlinx.coroutines.CoroutineScope as ContextHolder
import kotlinx.coroutines.Dispatchers.Default as Marker

/**
 * Folding helpers used when contexts carry CopyableElement entries that must be copied or merged
 * instead of shared.
 */
object ContextOps {
    object CopyElementFolder : Function2<Context2, Context2.Element, Context2> {

        override fun invoke(
            currentContext: Context2,
            element: Context2.Element
        ): Context2 {
            // Plain elements are added unchanged; only copyable ones get a fresh copy.
            if (element !is CopyableElement) {
                return currentContext.plus(element)
            }
            return currentContext.plus(
                element.copyForChild()
            )
        }
    }

    object HasCopyableFolder : Function2<Boolean, Context2.Element, Boolean> {
        override fun invoke(
            accumulatedFlag: Boolean,
            element: Context2.Element
        ): Boolean {
            return accumulatedFlag || element is CopyableElement
        }
    }

    @JvmStatic
    fun mergeContexts(
        baseContext: Context2,
        appendContext: Context2,
        forceCopy: Boolean
    ): Context2 {
        val baseHasCopyable = hasCopyableElement(baseContext)
        val appendHasCopyable = hasCopyableElement(appendContext)

        // Without copyable elements on either side, plain addition gives the same result without
        // folding.
        if (!baseHasCopyable && !appendHasCopyable) {
            return baseContext + appendContext
        }

        // 按照”上下文合并规则“，如果appendContext中存在相同的普通元素，
        // 那么appendContext中的元素会覆盖baseContext中的元素
        var remainingContext = appendContext

        // A copyable base element whose key is also in appendContext is merged with it, and the
        // key is removed from remainingContext so it is not added again at the end.
        val mergedContext = baseContext.fold<Context2>(EmptyContext) { accumulated, element ->
            if (element is CopyableElement) {
                val sameKey = remainingContext[element.key]
                if (sameKey == null) {
                    // With forceCopy, unmatched copyable base elements are copied rather than
                    // shared.
                    accumulated + if (forceCopy) {
                        element.copyForChild()
                    } else {
                        element
                    }
                } else {
                    remainingContext = remainingContext.minusKey(element.key)
                    accumulated + element.mergeForChild(sameKey)
                }
            } else {
                accumulated + element
            }
        }

        // The leftover append elements are copied only if that side had copyable elements at all.
        if (appendHasCopyable) {
            remainingContext = remainingContext
                .fold<Context2>(EmptyContext, CopyElementFolder)
        }

        // remainingContext comes last, so its plain elements replace base elements with the same
        // key.
        return mergedContext + remainingContext
    }

    @JvmStatic
    fun hasCopyableElement(context: Context2): Boolean =
        context.fold(
            initial = false,
            operation = HasCopyableFolder,
        )

    @JvmStatic
    fun plusContexts(originContext: Context2, appendContext: Context2): Context2 {
        // appendContext中没有可复制元素时直接相加
        if (!hasCopyableElement(appendContext)) {
            return originContext + appendContext
        }
        return mergeContexts(originContext, appendContext, false)
    }

    @JvmStatic
    fun foldScopeContext(holder: ContextHolder, context: Context2): Context2 {
        val merged = mergeContexts(holder.coroutineContext, context, true)
        // Marker is added only when no Interceptor is present; a merged result that already is
        // Marker is returned as is.
        return if (merged !== Marker && merged[Interceptor.Key] == null) {
            merged + Marker
        } else {
            merged
        }
    }

    @JvmStatic
    fun attachToFrame(
        context: Continuation<*>,
        coroutineContext: Context2,
        value: Any?
    ): ContinuationFrame<*>? {
        if (context !is Frame) return null
        // Without an element under Key there is nothing to attach.
        coroutineContext[Key] ?: return null

        return findContinuationFrame(context)?.also {
            it.attach(coroutineContext, value)
        }
    }

    @JvmStatic
    fun describeContext(context: Context2): String? {
        return null
    }

    @JvmStatic
    fun findContinuationFrame(frame: Frame): ContinuationFrame<*>? {
        var callerFrame: Frame? = frame
        while (true) {
            // The start frame is never returned, only a caller; the walk stops at a RootFrame or a
            // null caller.
            if (callerFrame is RootFrame) return null
            callerFrame = callerFrame?.callerFrame ?: return null

            if (callerFrame is ContinuationFrame<*>) return callerFrame
        }
    }
}
