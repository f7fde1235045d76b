/*
 * Outcomes an API call can report: success or one of four failure kinds.
 */
package unnamed

enum class ApiStatus {
    SUCCESS,
    HTTP_ERROR,
    ERROR_UNKNOWN,
    USER_NOT_FOUND,
    POI_RESTRICTION
}
