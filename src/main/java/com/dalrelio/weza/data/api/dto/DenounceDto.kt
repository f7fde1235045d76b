/*
 * Request body naming the POI uid and the requester's id.
 */
package com.dalrelio.weza.data.api.dto

class DenounceDto(
    val poiUid: String,
    val requesterId: String
)
