package com.solritia.wsgdgf.erytug

import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.LoginResponse
import com.app.core.repository.ApiClient

/**
 * Forwards SMS-code and login requests to the remote data source.
 */
class LoginRepository(private val loginRemoteDataSource: ApiClient) {

    /**
     * Returns the remote result unchanged.
     */
    suspend fun getSMS(headers: MutableMap<String, Any>, phone: String, from: String): ApiResult<Any> {
        return loginRemoteDataSource.getSMS(headers, phone, from)
    }

    /**
     * Passes phone and code through and returns the ApiResult as received, success or failure.
     */
    suspend fun login(map: MutableMap<String, Any>, phone: String, code: String): ApiResult<LoginResponse>{
        return loginRemoteDataSource.login(map, phone, code)
    }

}
