/*
 * Request body carrying a like's Date, its Int value and both uids.
 */
package com.dalrelio.weza.data.api.dto

import java.util.Date

class PostPoiLikeDto(
    val date: Date,
    val value: Int,
    val poiUid: String,
    val userUid: String
)
