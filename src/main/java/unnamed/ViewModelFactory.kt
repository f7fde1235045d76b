package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import javax.inject.Provider

/**
 * Creates view models from the graph's providers, keyed by class; or, built from initializers
 * (DefinitionBuilder), from those.
 */
class ViewModelFactory private constructor(
    private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>,
    private val initializers: ViewModelProvider.Factory?
) : ViewModelProvider.Factory {
    constructor(creators: Map<Class<out ViewModel>, Provider<ViewModel>>) : this(creators, null)

    constructor(vararg initializers: ViewModelInitializer<*>) : this(emptyMap(), ViewModelProvider.Factory.from(*initializers))

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        initializers?.create(modelClass, extras) ?: create(modelClass)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
