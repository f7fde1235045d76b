/*
 * Request body for a partner POI; isVisible is sent as an Int, and position as a WezaLocation.
 */
package com.dalrelio.weza.data.api.dto

import com.dalrelio.weza.data.model.WezaLocation

class PoiPartenaireDto(
    val partnerUid: String,
    val name: String,
    val description: String,
    val url: String,
    val picture: String,
    val isVisible: Int,
    val position: WezaLocation
)
