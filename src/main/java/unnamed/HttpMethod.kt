/*
 * Lists the three request verbs available here: GET, POST and DELETE.
 */
package unnamed

enum class HttpMethod {
    GET, POST, DELETE
}
