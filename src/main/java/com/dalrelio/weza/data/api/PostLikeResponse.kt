/*
 * Response envelope whose data holds a PostLikeDataResponse.
 */
package com.dalrelio.weza.data.api

class PostLikeResponse(
    status: Int,
    id: String?,
    errorId: Int,
    val data: PostLikeDataResponse
) : WezaResponse(id, status, errorId)
