/*
 * Base reply envelope. isSuccess needs a status from 200 to 206 and an errorId of 0, so 201 with 0
 * passes but 200 with 3 fails.
 */
package com.dalrelio.weza.data.api

open class WezaResponse(val id: String?, val status: Int, val errorId: Int = 0) {
    val isSuccess: Boolean
        get() = status in 200..206 && errorId == 0
}
