/*
 * Passes a feedback request straight to the API client and returns the client's result as is.
 */
package com.lorvoro.zgcxffd

import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.FeedbackRequest
import com.app.core.repository.ApiClient

class FeedbackUseCase(
    private val apiClient: ApiClient
) {

    suspend fun feedback(request: FeedbackRequest): ApiResult<String> {
        return apiClient.feedback(request)
    }
}
