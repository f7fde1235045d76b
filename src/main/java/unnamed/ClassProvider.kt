package unnamed

interface ClassProvider : ComponentContainer {
    /**
     * Exposes the component's runtime Class alongside the container contract.
     */
    val componentClass: Class<*>
}
