package com.misaza.ryfhhg

import androidx.lifecycle.MutableLiveData
import com.pellenex.njjbv.ApiResult
import com.pellenex.njjbv.FeedbackRequest
import com.lorvoro.zgcxffd.FeedbackUseCase
import com.misaza.ryfhhg.ryghhtyg.BaseRepository
import kotlinx.coroutines.Job
import uace0ubbf8ubbf8ub3c4uace0.uc9c0ub3c4uc9c0uace0ubbf8uc9c0.uace0ubbf8ubbf8uace0ub3c4uc9c0_2
import uace0ubbf8ubbf8ub3c4uace0.uc9c0ub3c4uc9c0uace0ubbf8uc9c0.uc9c0uc9c0uc9c0uc9c0ubbf8ub3c4

class FeedbackModel(private val SJFeedbackRepository: FeedbackUseCase) : BaseRepository() {

    val feedback = MutableLiveData<String>()

    /**
     * The returned Job lets callers cancel or join this request.
     */
    fun getFeedback(beanYJ: FeedbackRequest): Job = launchRequest {
        // Only a Success result updates feedback; any other result leaves its previous value
        // unchanged.
        when (val result = uace0ubbf8ubbf8uace0ub3c4uc9c0_2.고지미미고지고지지미(uc9c0uc9c0uc9c0uc9c0ubbf8ub3c4.고미미고도지()) {SJFeedbackRepository.execute(beanYJ)}) {
            is ApiResult.Success -> feedback.value = result.data
        }
    }


}
