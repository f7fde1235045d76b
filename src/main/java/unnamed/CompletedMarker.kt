package unnamed

/** Marks a continuation whose own toString already describes it. */
interface CompletedMarker
