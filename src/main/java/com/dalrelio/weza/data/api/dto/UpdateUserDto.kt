/*
 * Request body holding a user's uid, pseudo, email and birthday Date.
 */
package com.dalrelio.weza.data.api.dto

import java.util.Date

class UpdateUserDto(
    val userUid: String,
    val pseudo: String,
    val email: String,
    val birthday: Date
)
