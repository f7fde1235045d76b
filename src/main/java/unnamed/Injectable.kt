package unnamed

/** Marks the fragments that AppInjector injects when they attach. */
interface Injectable
