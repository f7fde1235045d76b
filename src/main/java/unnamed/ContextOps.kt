/*
 * Combines coroutine contexts so that CopyableThreadContextElement entries are copied or merged
 * for a child rather than shared, and walks coroutine stack frames to find a ContinuationFrame.
 * mergeContexts does the combining. hasCopyableElement lets mergeContexts and plusContexts skip
 * that work when no copyable element is present. foldScopeContext calls mergeContexts with forced
 * copying and adds a default dispatcher.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Folding helpers used when contexts carry CopyableThreadContextElement entries that must be
 * copied or merged instead of shared.
 */
object ContextOps {
    object CopyElementFolder : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

        override fun invoke(
            currentContext: CoroutineContext,
            element: CoroutineContext.Element
        ): CoroutineContext {
            if (element !is CopyableThreadContextElement<*>) {
                return currentContext.plus(element)
            }
            return currentContext.plus(
                element.copyForChild()
            )
        }
    }

    object HasCopyableFolder : Function2<Boolean, CoroutineContext.Element, Boolean> {
        override fun invoke(
            accumulatedFlag: Boolean,
            element: CoroutineContext.Element
        ): Boolean {
            // Once the flag is true it stays true, so an empty context gives false and any
            // copyable element gives true.
            return accumulatedFlag || element is CopyableThreadContextElement<*>
        }
    }

    @JvmStatic
    fun mergeContexts(
        baseContext: CoroutineContext,
        appendContext: CoroutineContext,
        forceCopy: Boolean
    ): CoroutineContext {
        val baseHasCopyable = hasCopyableElement(baseContext)
        val appendHasCopyable = hasCopyableElement(appendContext)

        if (!baseHasCopyable && !appendHasCopyable) {
            return baseContext + appendContext
        }

        // 按照”上下文合并规则“，如果appendContext中存在相同的普通元素，
        // 那么appendContext中的元素会覆盖baseContext中的元素
        var remainingContext = appendContext

        // Example: base holds copyable A with key K and plain J, and append holds copyable A2
        // under K and plain P. A meets A2, so A.mergeForChild(A2) is kept and K is removed from
        // remainingContext. J is kept unchanged. The result is the merge, then J, then P added
        // last, so P overrides any base element with the same key.
        val mergedContext = baseContext.fold<CoroutineContext>(EmptyCoroutineContext) { accumulated, element ->
            if (element is CopyableThreadContextElement<*>) {
                val sameKey = remainingContext[element.key]
                if (sameKey == null) {
                    // A base copyable element with no counterpart in append is copied only when
                    // forceCopy is true; otherwise the same instance is kept.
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

        // Append's leftover copyable elements are copied with copyForChild only when append has
        // any; plain elements are re-added unchanged.
        if (appendHasCopyable) {
            remainingContext = remainingContext
                .fold<CoroutineContext>(EmptyCoroutineContext, CopyElementFolder)
        }

        return mergedContext + remainingContext
    }

    @JvmStatic
    fun hasCopyableElement(context: CoroutineContext): Boolean =
        context.fold(
            initial = false,
            operation = HasCopyableFolder,
        )

    @JvmStatic
    fun plusContexts(originContext: CoroutineContext, appendContext: CoroutineContext): CoroutineContext {
        // appendContext中没有可复制元素时直接相加
        if (!hasCopyableElement(appendContext)) {
            // The origin's copyable elements are then kept as they are, neither copied nor merged.
            return originContext + appendContext
        }
        return mergeContexts(originContext, appendContext, false)
    }

    @JvmStatic
    fun foldScopeContext(holder: CoroutineScope, context: CoroutineContext): CoroutineContext {
        // forceCopy is true, so copyable scope elements with no counterpart in context are copied
        // rather than shared.
        val merged = mergeContexts(holder.coroutineContext, context, true)
        // Dispatchers.Default is added only when no ContinuationInterceptor is present; a merged
        // result that already is Dispatchers.Default is returned as is.
        return if (merged !== Dispatchers.Default && merged[ContinuationInterceptor.Key] == null) {
            merged + Dispatchers.Default
        } else {
            merged
        }
    }

    @JvmStatic
    fun attachToFrame(
        context: Continuation<*>,
        coroutineContext: CoroutineContext,
        value: Any?
    ): ContinuationFrame<*>? {
        if (context !is CoroutineStackFrame) return null
        // Returns null unless the continuation is a stack frame and the context holds a Key
        // element. Otherwise the frame that is found receives attach(coroutineContext, value).
        coroutineContext[Key] ?: return null

        return findContinuationFrame(context)?.also {
            it.attach(coroutineContext, value)
        }
    }

    @JvmStatic
    fun describeContext(context: CoroutineContext): String? {
        return null
    }

    @JvmStatic
    fun findContinuationFrame(frame: CoroutineStackFrame): ContinuationFrame<*>? {
        var callerFrame: CoroutineStackFrame? = frame
        while (true) {
            // The starting frame itself is never returned. The walk stops with null at a RootFrame
            // or when a frame has no caller.
            if (callerFrame is RootFrame) return null
            callerFrame = callerFrame?.callerFrame ?: return null

            if (callerFrame is ContinuationFrame<*>) return callerFrame
        }
    }
}
