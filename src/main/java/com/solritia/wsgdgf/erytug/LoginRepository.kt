package com.solritia.wsgdgf.erytug

import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.LoginResponse
import com.app.core.repository.ApiClient

/**
 * Forwards SMS-code and login requests to the remote data source.
 */
class LoginRepository(private val loginRemoteDataSource: ApiClient) {

    /**
     * Returns the remote result unchanged; the empty Success branch adds no handling.
     */
    suspend fun getSMS(headers: MutableMap<String, Any>, phone: String, from: String): ApiResult<Any> {
        val response = loginRemoteDataSource.getSMS(headers, phone, from)
        if(response is ApiResult.Success){
        }
        return response
    }

    /**
     * Passes phone and code through and returns the ApiResult as received, success or failure.
     */
    suspend fun login(map: MutableMap<String, Any>, phone: String, code: String): ApiResult<LoginResponse>{
        val response = loginRemoteDataSource.login(map, phone, code)
        if(response is ApiResult.Success){
        }
        return response
    }

}
