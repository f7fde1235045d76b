/*
 * Holds a point given as a String and a Double radius.
 */
package com.dalrelio.weza.data.api.dto

class PoiSearchDto(val point: String, val radius: Double)
