/*
 * Request body pairing a user uid with that user's FCM token.
 */
package com.dalrelio.weza.data.api.dto

class UpdateTokenDto(
    val userUid: String,
    val userFcm: String
)
