/*
 * Response envelope that adds a single Boolean, data, to WezaResponse's status fields.
 */
package com.dalrelio.weza.data.api

class DidUserAlreadyLikeThatResponse(
    status: Int,
    id: String?,
    errorId: Int,
    val data: Boolean
) : WezaResponse(id, status, errorId)
