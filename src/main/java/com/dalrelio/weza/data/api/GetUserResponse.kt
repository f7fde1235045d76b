/*
 * Response envelope whose data holds one User record.
 */
package com.dalrelio.weza.data.api

import com.dalrelio.weza.data.model.User

class GetUserResponse(
    status: Int,
    id: String?,
    errorId: Int,
    val data: User
) : WezaResponse(id, status, errorId)
