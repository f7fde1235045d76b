package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import kotlin.reflect.KClass

/**
 * Helper class for creating [ViewModelProvider.Factory].
 */
@PublishedApi
internal class DefinitionBuilder {
	/** Definitions that would be passed into [ViewModelProvider.Factory.from]. */
	val definitions = mutableListOf<ViewModelInitializer<*>>()

	/**
	 * Add one ViewModel definition.
	 *
	 * @param clazz ViewModel type
	 * @param initializer the way how your [ViewModel] will be created.
	 */
	fun <T : ViewModel> register(clazz: KClass<T>, initializer: UnaryCallback<in CreationExtras, T>) {
		// Appends without checking for duplicates; definitions keep registration order. build()
		// copies them into an array, so later registrations do not change an already built
		// factory.
		definitions.add(ViewModelInitializer(clazz.java, initializer::invoke))
	}

	/** Build the factory. */
	fun build(): ViewModelProvider.Factory = ViewModelProvider.Factory.from(*definitions.toTypedArray())
}
