/*
 * Single-method predicate that decides whether a given Throwable matches, so it can be written as
 * a lambda.
 */
package unnamed

fun interface ThrowablePredicate : Predicate {
    fun matches(p:Throwable):Boolean
}
