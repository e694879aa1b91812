package app.net.service

object ApiHosts {
    const val appId = "demoapp"
    const val hzdhHostId = 2
    const val kuyinyunHostId = 4
    
    const val apiBaseUrl = "https://app-api.demoapp.example/"
    const val testApiBaseUrl = "https://t-app-api.demoapp.example/"
    const val kuyinyunBaseUrl = "https://api.kuyinyun.com/"
    
    /**
     * When true, the hzdh host switches to the test server; the kuyinyun host is unaffected.
     */
    const val isDebug = false

    fun getBaseUrl(aiModelId: Int): String {
        return when (aiModelId) {
            hzdhHostId -> {
                if (isDebug) {
                    testApiBaseUrl
                } else {
                    apiBaseUrl
                }
            }
            kuyinyunHostId -> {
                kuyinyunBaseUrl
            }
            else -> {
                // no host is known for this id
                throw UninitializedPropertyAccessException("lateinit property host has not been initialized")
            }
        }
    }
}
