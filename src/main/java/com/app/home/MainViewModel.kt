/*
 * Fetches update info through the use case on the IO dispatcher and publishes it to observers
 * through data; only successful results reach them.
 */
package com.app.home

import androidx.lifecycle.MutableLiveData

import com.misaza.ryfhhg.ryghhtyg.BaseViewModel
import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.UpdateInfo
import com.pellenex.njjbv.UpdateRequest
import com.lorvoro.zgcxffd.UpdateUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MainViewModel(private val updateUseCase: UpdateUseCase) : BaseViewModel() {

    val data = MutableLiveData<UpdateInfo>()

    // A successful response without data is published as an update with status 0.
    fun getMainUpdate(body: UpdateRequest): Job = launch {
        val mainData = withContext(Dispatchers.IO) {
            // The result comes back to the launching context, where data.value must be set, since
            // LiveData.setValue needs the main thread.
            updateUseCase.getUpdate(body)
        }

        // Any non-Success result leaves data unchanged, so observers keep the last value.
        if (mainData is ApiResult.Success) {
            if (mainData.data == null) {
                val updateInfo = UpdateInfo()
                updateInfo.status = 0
                data.value = updateInfo
            } else {
                data.value = mainData.data
            }
        }
    }
}
