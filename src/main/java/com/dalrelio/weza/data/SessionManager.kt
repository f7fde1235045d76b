/*
 * Declares an empty class with no state or methods.
 */
package com.dalrelio.weza.data

class SessionManager {
}
