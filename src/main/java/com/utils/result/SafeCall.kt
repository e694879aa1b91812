package com.utils.result

import com.pellenex.njjbv.ApiResult

/** Runs a request; an exception (network, parsing) becomes ApiResult.Error. */
suspend fun <T> safeCall(block: suspend () -> ApiResult<T>): ApiResult<T> {
    return try {
        block()
    } catch (e: Exception) {
        // Only Exception subclasses are caught; an Error still propagates.
        ApiResult.Error(e)
    }
}
