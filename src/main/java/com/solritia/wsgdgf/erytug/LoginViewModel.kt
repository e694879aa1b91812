/*
 * Sends login and SMS-code requests through the repository on the IO dispatcher and publishes each
 * result to LiveData. Each request has its own success field, but both share one error field.
 */
package com.solritia.wsgdgf.erytug

import androidx.lifecycle.MutableLiveData
import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.LoginResponse
import com.misaza.ryfhhg.ryghhtyg.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel(private val repository: LoginRepository) : BaseViewModel() {

    val sms = MutableLiveData<Any>()
    val userBean = MutableLiveData<LoginResponse>()
    /**
     * Set by failures of both login and getSMS, so its value alone doesn't show which request
     * failed.
     */
    val userBeanError = MutableLiveData<String>()

    fun login(map: MutableMap<String, Any>, phone: String, code: String) = launch {

        // Only the repository call runs on Dispatchers.IO; the result is handled after withContext
        // returns.
        when (val result = withContext(Dispatchers.IO) {
            repository.login(map, phone, code)
        }) {
            is ApiResult.Success -> {
                userBean.value = result.data
            }
            is ApiResult.Error -> {
                userBeanError.value = result.exception.message
            }
        }

    }

    fun getSMS(headers: MutableMap<String, Any>, phone: String, from: String) = launch {
        when (val result = withContext(Dispatchers.IO) {
            repository.getSMS(headers, phone, from)
        }) {
            is ApiResult.Success -> {
                sms.value = result.data
            }
            is ApiResult.Error -> {
                userBeanError.value = result.exception.message
            }
        }
    }
}
