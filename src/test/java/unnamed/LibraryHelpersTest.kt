/*
 * Plain JVM tests, without the Robolectric runner, of small library helpers. They cover a one-pass
 * sequence wrapper, a whitespace check, an unmodifiable view of a lazy string list, a per-app
 * gatekeeper cache and a ViewModel factory builder. Each test builds its own objects, so no state
 * is shared between them.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.facebook.internal.gatekeeper.GateKeeper
import com.google.protobuf.ByteString
import org.junit.Assert.*
import org.junit.Test

class LibraryHelpersTest {
    /**
     * Keeps the extras it was created with, so the test can see that the provider's extras reach
     * the factory.
     */
    class Named(val extras: CreationExtras) : ViewModel()
    /**
     * Never registered, so the built factory must refuse it.
     */
    class Other : ViewModel()

    @Test
    fun asSequenceAllowsOnePassAndConstrainOnceDoesNotWrapTwice() {
        val seq = asSequence(listOf(1, 2, 3).iterator())
        assertEquals(listOf(1, 2, 3), seq.toList())
        /**
         * A second pass over the same iterator is refused with IllegalStateException.
         */
        assertThrows(IllegalStateException::class.java) { seq.toList() }
        /**
         * The sequence is already constrained, so constrainOnce returns it unwrapped.
         */
        assertSame(seq, seq.constrainOnce())
    }

    @Test
    fun containsNoSpacesRejectsNullEmptyAndSpacesOnly() {
        assertFalse(StringChecks.containsNoSpaces(null))
        assertFalse(StringChecks.containsNoSpaces(""))
        assertFalse(StringChecks.containsNoSpaces("a b"))
        // Only the space character counts, so a tab passes.
        assertTrue(StringChecks.containsNoSpaces("a\tb"))
    }

    @Test
    fun unmodifiableLazyStringListIsAReadOnlyViewThatDecodesAndFollowsItsList() {
        val list = LazyStringArrayList()
        // The view is taken before anything is added and must still see later additions.
        val view = list.getUnmodifiableView() as UnmodifiableLazyStringList
        list.add(ByteString.copyFromUtf8("été"))
        // getRaw returns the stored ByteString, while ordinary reads decode it to a String.
        assertTrue(view.getRaw(0) is ByteString)
        assertEquals(listOf("été"), view.toList())
        list.add(ByteString.copyFromUtf8("b"))
        assertEquals(listOf("été", "b"), view.listIterator(0).asSequence().toList())
        // An iterator starting at index 2, the end of the list, steps back to the last element.
        assertEquals("b", view.listIterator(2).previous())
        assertSame(view, view.getUnmodifiableView())
        assertThrows(UnsupportedOperationException::class.java) { view.add(ByteString.EMPTY) }
        // Writes are refused both through the lazy-list add and through the MutableList interface.
        assertThrows(UnsupportedOperationException::class.java) { (view as MutableList<Any?>).add("c") }
    }

    @Test
    fun gateKeeperCacheReplacesAnAppsWholeSet() {
        val cache = GateKeeperCache()
        cache.setGateKeepers("app", listOf(GateKeeper("a", true), GateKeeper("b", true)))
        cache.setGateKeepers("other", listOf(GateKeeper("a", true)))
        // Setting an app again replaces its whole set. Of the two entries named b, only the last
        // is kept, so the earlier a is gone too.
        cache.setGateKeepers("app", listOf(GateKeeper("b", true), GateKeeper("b", false)))
        assertEquals(listOf("b" to false), cache.getGateKeepers("app")!!.map { it.name to it.value })
        assertEquals(1, cache.getGateKeepers("other")!!.size)
        // An unknown app id returns null, not an empty list.
        assertNull(cache.getGateKeepers("none"))
    }

    @Test
    fun definitionBuilderBuildsAFactoryForTheRegisteredModelsOnly() {
        val key = object : CreationExtras.Key<String> {}
        val factory = DefinitionBuilder().apply { register(Named::class) { Named(it) } }.build()
        val provider = ViewModelProvider(ViewModelStore(), factory, MutableCreationExtras().apply { set(key, "x") })
        // The extras given to the provider reach the registered creation lambda.
        assertEquals("x", provider[Named::class.java].extras[key])
        assertThrows(IllegalArgumentException::class.java) { provider[Other::class.java] }
    }
}
