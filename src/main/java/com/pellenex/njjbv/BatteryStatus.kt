/*
 * Mutable battery reading whose fields all start at false, zero or null until assigned.
 */
package com.pellenex.njjbv

class BatteryStatus {
    var isConnected: Boolean = false
    var percent: Int = 0
    var batteryHealth: Int = 0
    var batteryTem: String? = null
    var conncectType: Int = 0


    /**
     * Leaves percent, health and temperature at their defaults.
     */
    constructor(isConnected: Boolean, conncectType: Int) {
        this.isConnected = isConnected
        this.conncectType = conncectType

    }

    constructor()

    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }

}
