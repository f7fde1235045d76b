/*
 * Request body for a new POI; userUid is a nullable var, so it can be set after construction.
 */
package com.dalrelio.weza.data.api.dto

import com.dalrelio.weza.data.model.WezaLocation
import java.util.Date

class PostWezaPoi(
    val location: WezaLocation, val weather: Int,
    val picture: String, val date: Date, var userUid: String?, val comment: String
)
