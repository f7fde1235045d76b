/*
 * Serves as the ViewModelProvider factory; each create calls the matched provider, so whether an
 * instance is new or shared depends on that provider.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** Creates view models from the graph's providers, keyed by class. */
class ViewModelFactory(
    private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Exact key first. Otherwise it takes the first key that is a subclass of the requested
        // class, so with several matches the map's order decides. A class matching neither way
        // throws.
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
