/*
 * Robolectric tests of the charging screen. On opening it shows the level and a remaining time,
 * counts the opening and records today in the history. On unplug it finishes with result code 401.
 * Its battery image switches at the edges of the level bands, and at full it shows the full text
 * and hides the estimate.
 */
package battery

import android.os.BatteryManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.notify.ChargingHistory
import app.notify.PrefStore
import com.dh.battery.gnsdzs.R
import com.welbetra.app.ChargingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ChargingTest {

    @Test
    fun showsLevelRecordsHistoryCountsAndReturns401OnUnplug() {
        sendBattery(85)
        val activity = Robolectric.buildActivity(ChargingActivity::class.java).setup().get()
        idle()
        assertEquals("85%", activity.findViewById<TextView>(R.id.phnn).text.toString())
        assertEquals("2小时30分钟", activity.findViewById<TextView>(R.id.ppjxevg_boqkxeo).text.toString())
        assertEquals(1, PrefStore.getInt("open_power_charging_count"))
        assertTrue(ChargingHistory.hasRecordOnDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)))

        // The same level while discharging counts as unplugging.
        sendBattery(85, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertTrue(activity.isFinishing)
        assertEquals(401, shadowOf(activity).resultCode)
    }

    @Test
    fun imageFollowsLevelBandsAndFullHidesEstimate() {
        sendBattery(0)
        val activity = Robolectric.buildActivity(ChargingActivity::class.java).setup().get()
        // Each band is checked at both ends, 0–4, 5–20, 21–50, 51–95 and 96–100, so moving any
        // threshold by one fails the test.
        val bands = mapOf(0 to R.mipmap.crbz_qaxahc, 4 to R.mipmap.crbz_qaxahc, 5 to R.mipmap.ulrqxwe_fnbb, 20 to R.mipmap.ulrqxwe_fnbb,
            21 to R.mipmap.rsevgi_xpsl, 50 to R.mipmap.rsevgi_xpsl, 51 to R.mipmap.vhkqb_gltxay, 95 to R.mipmap.vhkqb_gltxay,
            96 to R.mipmap.tjdhbsn_lhrpomw_dbkn, 100 to R.mipmap.tjdhbsn_lhrpomw_dbkn)
        for ((level, image) in bands) {
            sendBattery(level)
            // The level goes into the message, so a failure names the band that broke.
            assertEquals("level $level", image, shadowOf(activity.findViewById<ImageView>(R.id.rodbuj_zmoxznc).drawable).createdFromResId)
        }
        // mapOf keeps insertion order, so the loop ends at level 100 and these checks see a full
        // battery.
        assertEquals("已充满", activity.findViewById<TextView>(R.id.tpags_zxklkt).text.toString())
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.ppjxevg_boqkxeo).visibility)
    }
}
