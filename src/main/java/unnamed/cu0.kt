package unnamed

/** An item handled by du0.g. */
interface cu0
