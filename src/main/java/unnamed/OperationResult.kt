/*
 * Outcome of an operation: success, a failure raised as an HTTP error, or any other error.
 */
package unnamed

enum class OperationResult {
    SUCCESS,
    ERROR_UNKNOWN,
    HTTP_ERROR
}
