/*
 * Test helpers that fake battery state. sendBattery posts a sticky ACTION_BATTERY_CHANGED and then
 * idles the main looper, so receivers and the views they update have caught up before the caller
 * asserts. idle runs the queued main-looper work, or advances the clock by the given number of
 * seconds.
 */
package battery

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A sticky ACTION_BATTERY_CHANGED as the system sends it (level of 100, 4.123 V, 31.5 °C, on AC unless discharging). */
fun sendBattery(level: Int, status: Int = BatteryManager.BATTERY_STATUS_CHARGING, health: Int = BatteryManager.BATTERY_HEALTH_GOOD, tenthsC: Int = 315,
                plugged: Int = if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) 0 else BatteryManager.BATTERY_PLUGGED_AC) {
    val intent = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_HEALTH, health)
        .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsC)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
    // Because the broadcast is sticky, a receiver registered later, such as by an activity built
    // after this call, still gets this last state.
    RuntimeEnvironment.getApplication().sendStickyBroadcast(intent)
    idle()
}

fun idle(seconds: Long = 0) {
    if (seconds == 0L) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
