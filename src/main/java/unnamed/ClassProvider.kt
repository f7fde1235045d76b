package unnamed

import kotlin.reflect.KDeclarationContainer as ComponentContainer

interface ClassProvider : ComponentContainer {
    /**
     * Exposes the component's runtime Class alongside the container contract.
     */
    val componentClass: Class<*>
}
