package unnamed

/** Common supertype of the project's predicate callbacks. */
interface Predicate
