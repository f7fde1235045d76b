/*
 * Payload of a like reply: the stored value plus the POI and user uids.
 */
package com.dalrelio.weza.data.api

class PostLikeDataResponse(
    val value: Int,
    val poiUid: String,
    val userUid: String
)
