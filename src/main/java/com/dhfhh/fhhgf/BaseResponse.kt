package com.dhfhh.fhhgf

/** The back end's reply: code 200 is success, message explains a failure, data is the payload. */
class BaseResponse<out T>(val code: Int, val message: String?, val data: T?)
