/*
 * Checks small coroutine and looper helpers under Robolectric. It covers how ContextOps merges and
 * folds coroutine contexts, how a continuation's caller frames are walked, ObjectNames' fallback
 * text, ThreadEventLoop's wake-up hook and delayed resume, and the main-looper handlers. Tag,
 * Frame and Start are minimal test doubles. Tag records every copy and merge in its name, so the
 * resulting string shows which path a context operation took. Frame and Start build hand-made
 * frame chains for the frame search. EventLoopHooks.onUnpark is global, so the test that sets it
 * clears it in a finally block.
 */
package unnamed

import android.app.Application
import android.os.Looper
import android.os.Message
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.LockSupport
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoroutineHelpersTest {
    /**
     * A thread-context element whose name traces how it was handled. copyForChild appends an
     * apostrophe, so "a" becomes "a'", and mergeForChild joins both names with a plus, so "a"
     * merged with "b" gives "a+b". The thread hooks do nothing.
     */
    class Tag(val name: String) : CopyableThreadContextElement<Unit> {
        companion object K : CoroutineContext.Key<Tag>
        override val key get() = K
        override fun copyForChild() = Tag("$name'")
        override fun mergeForChild(overwritingElement: CoroutineContext.Element) = Tag("$name+${(overwritingElement as Tag).name}")
        override fun updateThreadContext(context: CoroutineContext) {}
        override fun restoreThreadContext(context: CoroutineContext, oldState: Unit) {}
    }

    /**
     * A stack frame with no stack trace element, linked only through callerFrame; subclasses chain
     * these to build a call path.
     */
    open class Frame(override val callerFrame: CoroutineStackFrame?) : CoroutineStackFrame {
        override fun getStackTraceElement(): StackTraceElement? = null
    }

    /**
     * A continuation that is also a frame, used as the starting point of a frame search; resuming
     * it does nothing.
     */
    class Start(caller: CoroutineStackFrame?) : Frame(caller), Continuation<Unit> {
        override val context = EmptyCoroutineContext
        override fun resumeWith(result: Result<Unit>) {}
    }

    @Test
    fun mergeContextsMergesSameKeyCopiesOnForceAndLetsAppendWin() {
        val base = Tag("a") + CoroutineName("base")
        // With the last flag false, same-key copyable elements are merged into a+b, and plain
        // elements from the appended context replace the base's, so app wins over base.
        val merged = ContextOps.mergeContexts(base, Tag("b") + CoroutineName("app"), false)
        assertEquals("a+b", merged[Tag]!!.name)
        assertEquals("app", merged[CoroutineName]!!.name)
        // With the flag true and nothing appended, the base Tag is copied for a child, giving a'.
        assertEquals("a'", ContextOps.mergeContexts(base, EmptyCoroutineContext, true)[Tag]!!.name)
        // plusContexts keeps the very same Tag instance, so that path neither copies nor merges.
        assertSame(base[Tag], ContextOps.plusContexts(base, CoroutineName("x"))[Tag])
        val scope = CoroutineScope(Job() + Tag("s"))
        // The scope has no dispatcher, so folding supplies Dispatchers.Default; an explicit
        // Dispatchers.IO in the added context wins instead.
        assertSame(Dispatchers.Default, ContextOps.foldScopeContext(scope, CoroutineName("n"))[ContinuationInterceptor])
        assertSame(Dispatchers.IO, ContextOps.foldScopeContext(scope, Dispatchers.IO)[ContinuationInterceptor])
    }

    @Test
    fun attachToFrameFindsTheCallerFrameBelowNoRoot() {
        val target = object : ContinuationFrame<Unit>() {
            override val callerFrame: CoroutineStackFrame? = null
            override fun getStackTraceElement(): StackTraceElement? = null
        }
        // The chain runs Start, then a plain Frame, then target, so the search must step past a
        // frame that is not a ContinuationFrame.
        val start = Start(Frame(target))
        // Without Key in the context nothing is attached, and null comes back.
        assertNull(ContextOps.attachToFrame(start, CoroutineName("c"), 1))
        assertSame(target, ContextOps.attachToFrame(start, Key + CoroutineName("c"), 7))
        // The attached pair keeps the number passed in as its second element.
        assertEquals(7, target.attached.get()!!.second)
        // A RootFrame between the start and the target stops the search before it reaches the
        // target.
        val root = object : Frame(target), RootFrame {}
        assertNull(ContextOps.findContinuationFrame(Start(root)))
    }

    @Test
    fun safeToStringFallsBackWhenToStringThrows() {
        val bad = object : Continuation<Unit> {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Unit>) {}
            override fun toString(): String = error("no")
        }
        // Because toString throws, the expected text is the class name, '@' and the identity hex
        // code.
        assertEquals("${bad.javaClass.name}@${ObjectNames.identityHexCode(bad)}", ObjectNames.safeToString(bad))
    }

    @Test
    fun threadEventLoopWakesItsThreadAfterTheHookAndResumesAfterDelay() {
        val woke = CountDownLatch(1)
        var hooked = 0
        // The thread parks until it is unparked and then releases the latch, so the latch proves
        // the wake reached that thread.
        val parked = thread { LockSupport.park(); woke.countDown() }
        val loop = object : ThreadEventLoop() {
            override val thread = parked
            // Runs the block in place, so the delayed resume completes without another dispatcher.
            override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
            // Exposes the protected unpark to the test.
            fun wake() = unpark()
        }
        EventLoopHooks.onUnpark = { hooked++ }
        try {
            loop.wake()
            // The five-second bound keeps a lost wake-up from hanging the run.
            assertTrue(woke.await(5, TimeUnit.SECONDS))
            assertEquals(1, hooked)
        } finally {
            EventLoopHooks.onUnpark = null
        }
        // The continuation must be resumed after 10 ms; withTimeout fails the test if it never is.
        runBlocking { withTimeout(5000) { suspendCancellableCoroutine<Unit> { loop.scheduleResumeAfterDelay(10, it) } } }
    }

    @Test
    fun mainHandlerIsOnTheMainLooperAndAsyncHandlersSendAsyncMessages() {
        // Under Robolectric the test runs on the main looper's thread, so the immediate dispatcher
        // needs no dispatch.
        assertFalse(mainHandler!!.immediate.isDispatchNeeded(EmptyCoroutineContext))
        // A handler made with async = true must mark every message it sends as asynchronous.
        val async = Looper.getMainLooper().createHandler(async = true)
        val msg = Message.obtain(async)
        async.sendMessage(msg)
        assertTrue(msg.isAsynchronous)
    }
}
