package com.pellenex.njjbv

/** One battery reading (ACTION_BATTERY_CHANGED), as BatteryViewModel fills it in. */
class BatteryInfo {
    /**
     * The fields stay empty or 0 until a reading fills them.
     */
    var batteryVoltage: String = ""
    var technology: String? = null
    var batteryTem: String = ""
    var status: Int = 0
    var percent: Int = 0
    var batteryPercent: String = ""
    var batteryHealth: Int = 0
}
