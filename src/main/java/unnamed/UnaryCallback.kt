/*
 * Single-method callback that maps one argument to a result; DefinitionBuilder turns it into a
 * ViewModel initializer.
 */
package unnamed

fun interface UnaryCallback<P1,R>: Function<R> {
    fun invoke(param:P1):R
}
