/*
 * Sends a feedback request through the use case on the IO dispatcher and publishes the returned
 * string through LiveData when the call succeeds.
 */
package com.misaza.ryfhhg

import androidx.lifecycle.MutableLiveData
import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.FeedbackRequest
import com.lorvoro.zgcxffd.FeedbackUseCase
import com.misaza.ryfhhg.ryghhtyg.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackUseCase: FeedbackUseCase) : BaseViewModel() {

    val feedback = MutableLiveData<String>()

    fun getFeedback(request: FeedbackRequest): Job = launch {
        // Any result other than Success is ignored, so observers keep the previous value and see
        // no error.
        when (val result = withContext(Dispatchers.IO) {feedbackUseCase.feedback(request)}) {
            is ApiResult.Success -> feedback.value = result.data
            else -> {}
        }
    }


}
