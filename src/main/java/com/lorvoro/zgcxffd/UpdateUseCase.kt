/*
 * Fetches update information by handing the request to the API client.
 */
package com.lorvoro.zgcxffd

import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.UpdateInfo
import com.pellenex.njjbv.UpdateRequest
import com.app.core.repository.ApiClient

class UpdateUseCase(
    private val mainDatasource: ApiClient
) {

    suspend fun getUpdate(body: UpdateRequest): ApiResult<UpdateInfo> {
        // The client's ApiResult is returned directly, with no mapping, retries or error handling
        // here.
        return mainDatasource.getUpdateStatu(body)
    }
}
