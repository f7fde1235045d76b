/*
 * Request body holding a POI uid and an Int stopNotify flag.
 */
package com.dalrelio.weza.data.api.dto

class RevalidatePoiDto(val poiUid: String, val stopNotify: Int)
