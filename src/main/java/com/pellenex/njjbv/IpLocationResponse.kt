package com.pellenex.njjbv

/** The IP-location answer (returnCitySN): cid is the city code. */
class IpLocationResponse {
    /**
     * Null when the reply carries no city code.
     */
    var cid: String? = null
}
