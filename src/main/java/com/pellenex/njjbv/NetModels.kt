package com.pellenex.njjbv

/**
 * The login reply; token stays null if the reply omits it.
 */
class LoginResponse {
    var token: String? = null
}

/** protocolType: 1 privacy, 2 user agreement, 7 SDK list, 8 detailed list. */
class AgreementProtocol {
    var protocolType: Int = 0
    var protocolUrl: String? = null
}

/**
 * Asks for one config entry, named by configKey, for an app source and channel.
 */
class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** configValue holds the config entry's JSON text; status 1 means the entry is live. */
class UpdateInfo {
    var configValue: String? = null
    var status: Int = 0
}

/** The version_message_info config value. */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}

class FeedbackRequest {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    /**
     * 0 until the caller sets a type.
     */
    var feedbackType: Int = 0
}

/** EventBus event posted after a login. */
class LoginEvent(val type: String)
