package com.pellenex.njjbv

/** The outcome of a back-end call as the repositories hand it on. */
sealed class ApiResult<out T> {
    /**
     * data may be null even on success; callers must check it.
     */
    class Success<out T>(val data: T?) : ApiResult<T>()
    class Error(val exception: Exception) : ApiResult<Nothing>()
}
