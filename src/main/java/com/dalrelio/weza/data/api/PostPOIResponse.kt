/*
 * Response envelope whose data holds the single WeatherPoi returned.
 */
package com.dalrelio.weza.data.api

import com.dalrelio.weza.data.model.WeatherPoi

class PostPOIResponse(status: Int, id: String?, errorId: Int, val data: WeatherPoi) :
    WezaResponse(id, status, errorId)
