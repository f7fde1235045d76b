/*
 * Four outcomes a caller can switch on: success, user not found, HTTP failure, or any other error.
 */
package unnamed

enum class RegisterResult {
    SUCCESS,
    USER_NOT_FOUND,
    HTTP_ERROR,
    ERROR_UNKNOWN
}
