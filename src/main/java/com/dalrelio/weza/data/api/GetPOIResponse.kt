/*
 * Response envelope whose data holds the list of WeatherPoi found.
 */
package com.dalrelio.weza.data.api

import com.dalrelio.weza.data.model.WeatherPoi

class GetPOIResponse(status: Int, id: String?, errorId: Int, val data: List<WeatherPoi>) :
    WezaResponse(id, status, errorId)
