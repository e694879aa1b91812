package app.ads

import android.app.Activity
import android.view.ViewGroup
import app.plate.core.ads.AdPositions
import com.androidx.plate.PlateTools
import com.androidx.provider.observer.LuckStatusObserver
import plate.luck.sdk.loader.LuckLoader

/**
 * The app's one ad call. type picks the ad position (AdPositions.ZERO..NINE). With the SDK's
 * switches off nothing is requested.
 */
object AdManager {

    private val positions = arrayOf(
        AdPositions.ZERO, AdPositions.ONE, AdPositions.TWO, AdPositions.THREE, AdPositions.FOUR,
        AdPositions.FIVE, AdPositions.SIX, AdPositions.SEVEN, AdPositions.EIGHT, AdPositions.NINE
    )

    /** Puts the position's ad (banner, native, overlay) into the container. */
    @JvmStatic
    @JvmOverloads
    fun showAd(activity: Activity, container: ViewGroup?, type: Int = 1) {
        // With the switches off there is no request and no callback.
        if (!adsOn()) return
        request(activity, container, type, null)
    }

    /**
     * Shows the position's full-screen ad (interstitial, reward) and runs followUp once it is
     * closed, fails or there is none.
     */
    @JvmStatic
    @JvmOverloads
    fun showThen(activity: Activity, type: Int = 2, followUp: () -> Unit) {
        if (!adsOn()) {
            followUp()
            return
        }
        // done makes followUp run once even when both onClose and onError fire.
        var done = false
        val end = {
            if (!done) {
                done = true
                followUp()
            }
        }
        // Only close and error end the wait; other observer events leave followUp pending.
        request(activity, null, type, object : LuckStatusObserver() {
            override fun onClose() = end()
            override fun onError() = end()
        })
    }

    private fun adsOn() = PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()

    private fun request(activity: Activity, container: ViewGroup?, type: Int, observer: LuckStatusObserver?) {
        // type indexes positions directly; anything outside 0..9 throws
        // ArrayIndexOutOfBoundsException.
        val bean = PlateTools.getPlateBeanByPID(positions[type])
        LuckLoader.Builder(activity, bean)
            .setContainer(container)
            .setFullScreen(container == null)
            .setObserver(observer)
            .build()
            .load()
    }
}
