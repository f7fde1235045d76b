/*
 * Extends Kotlin's reflective declaration container with one component class property.
 */
package unnamed

import kotlin.reflect.KDeclarationContainer

interface ClassProvider : KDeclarationContainer {
    val componentClass: Class<*>
}
