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

    /**
     * The one host setting: when the system property "app.host" (for instance
     * http://127.0.0.1:8080) is set, every address the app calls goes to that host instead.
     */
    @JvmStatic
    fun resolve(url: String): String {
        val host = System.getProperty("app.host") ?: return url
        return url.replaceFirst(Regex("^[a-z]+://[^/?#]+"), host.trimEnd('/'))
    }

    fun getBaseUrl(hostId: Int): String {
        return when (hostId) {
            hzdhHostId -> {
                if (isDebug) {
                    resolve(testApiBaseUrl)
                } else {
                    resolve(apiBaseUrl)
                }
            }
            kuyinyunHostId -> {
                resolve(kuyinyunBaseUrl)
            }
            else -> {
                // no host is known for this id
                throw UninitializedPropertyAccessException("lateinit property host has not been initialized")
            }
        }
    }
}
