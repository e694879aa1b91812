package com.common.event

/** EventBus message carrying one word ("notifi", "show"). */
class MessageEvent private constructor(val message: String) {
    companion object {
        /**
         * JvmStatic lets Java call MessageEvent.getInstance directly; each call makes a new event.
         */
        @JvmStatic
        fun getInstance(message: String) = MessageEvent(message)
    }
}
