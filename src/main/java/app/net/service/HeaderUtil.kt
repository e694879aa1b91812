package app.net.service

import okhttp3.Request

object HeaderUtil {
    /** A builder of the request with each entry added as a header. */
    fun withHeaders(request: Request, headers: Map<String, Any>?): Request.Builder {
        val builder = request.newBuilder()
        // addHeader keeps earlier values under the same name; a null map adds no headers.
        headers?.forEach { (name, value) -> builder.addHeader(name, value.toString()) }
        return builder
    }
}
