/*
 * Response envelope whose data holds the list of PartnersPoi found.
 */
package com.dalrelio.weza.data.api

import com.dalrelio.weza.data.model.PartnersPoi

class GetPartnersResponse(status: Int, id: String?, errorId: Int, val data: List<PartnersPoi>) :
    WezaResponse(id, status, errorId)
