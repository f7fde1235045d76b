package unnamed

/** Checks values of type T handed to du0.f. */
interface d11<T>
