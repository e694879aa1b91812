/*
 * Watches system battery and power broadcasts for as long as the view model lives and republishes
 * them as LiveData for the UI. A receiver is registered with the Application in init and
 * unregistered in onCleared, and every broadcast reaches the inner receiver's onReceive, which
 * dispatches on the action. Battery-changed broadcasts build a BatteryInfo and a BatteryStatus and
 * post both. Power-connected builds a BatteryStatus from the plug type plus percent, health and
 * heat kept from earlier readings, so those fields are state shared between branches.
 * Power-disconnected posts a BatteryStatus built from false, and the remaining actions only log.
 */
package com.app.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.pellenex.njjbv.BatteryInfo
import com.pellenex.njjbv.BatteryStatus

import java.text.DecimalFormat

/**
 * Registers with the Application rather than a screen's context, so the receiver outlives any
 * single screen and stays until onCleared runs.
 */
class BatteryViewModel(private val mApp: Application) : AndroidViewModel(mApp) {
    /**
     * Gets a fresh BatteryInfo on each battery-changed broadcast; values are posted, not set, so
     * several broadcasts before the main thread runs may reach observers as only the last one.
     */
    val batteryChangeEvent = MutableLiveData<BatteryInfo>()
    /**
     * Fed by three actions (battery-changed, power-connected and power-disconnected), so
     * connection state is refreshed on every battery reading as well as on plug events.
     */
    val batteryConnectEvent = MutableLiveData<BatteryStatus>()
    /**
     * Only the power-connected branch posts here, and it always posts true.
     */
    val chargeEventLiveData = MutableLiveData<Boolean>()
    /**
     * One instance is both registered and unregistered, since unregisterReceiver must get the same
     * object that was registered.
     */
    private val batteryBrodcastReceiver = BatteryBrodcastReceiver()
    /**
     * Percent from the latest battery-changed broadcast, reused by power-connected events; it
     * stays 0 until the first battery reading arrives.
     */
    private var percent: Int = 0
    /** Last health and temperature (tenths of a degree), kept for power-connected events the same way. */
    private var health: Int = 1
    private var heat: Int = 0

    init {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here typically delivers the
        // current battery state to onReceive at once instead of waiting for the next change.
        registerReceiver(mApp)
    }

    private fun registerReceiver(application: Application) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        application.registerReceiver(batteryBrodcastReceiver, intentFilter)
    }

    override fun onCleared() {
        super.onCleared()
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; any exception is swallowed so clearing the model goes on.
            mApp.unregisterReceiver(batteryBrodcastReceiver)
        } catch (e: Exception) {
        }
    }

    inner class BatteryBrodcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without an action ends here and posts nothing.
            val action = intent.action ?: return
                when (action) {
                    Intent.ACTION_BATTERY_LOW -> {
                        Log.d("BatteryState", "ACTION_BATTERY_LOW")
                    }

                    Intent.ACTION_BATTERY_OKAY -> {
                        Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                    }

                    Intent.ACTION_BATTERY_CHANGED -> {
                        val batteryInfo = BatteryInfo()
                        // EXTRA_VOLTAGE is in millivolts: 4123 becomes 4.123 and is formatted as
                        // "4.1V", while a missing extra gives "0.0V".
                        val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0).toDouble()
                        val format = DecimalFormat("#0.0")
                        batteryInfo.batteryVoltage = format.format((voltage / 1000)) + "V"
                        val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                        Log.d("BatteryState", "technology=" + technology)
                        batteryInfo.technology = technology
                        heat = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                        Log.d("BatteryState", "temperature=" + heat)
                        // Integer division truncates toward zero, so 287 tenths gives "28" and -15
                        // gives "-1".
                        val temperature = "" + (heat / 10)
                        batteryInfo.batteryTem = temperature
                        // The default 1 is BatteryManager's BATTERY_STATUS_UNKNOWN; the raw value
                        // is stored and also decides isConnected further down.
                        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1) //电池状态
                        batteryInfo.status = status
                        Log.d("BatteryState", "status=" + status)
                        //电池剩余电量
                        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                        Log.d("BatteryState", "level=" + level)
                        //电池最大值
                        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                        Log.d("BatteryState", "scale=" + scale)
                        // Float division avoids truncating level/scale to 0; level 57 of scale 100
                        // gives 57, rounded (59/100f*100 is just under 59). A missing scale of 0 makes
                        // the float division give infinity or NaN, and round turns those into
                        // Int.MAX_VALUE or 0.
                        percent = Math.round(((level.toFloat()) / scale) * 100)
                        Log.d("BatteryState", "levelPercent=" + percent + "%")
                        batteryInfo.percent = percent
                        batteryInfo.batteryPercent = percent.toString() + "%"

                        // The default 1 is BATTERY_HEALTH_UNKNOWN; the value goes into the shared
                        // field so later power-connected events can reuse it.
                        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 1) //电池健康度
                        batteryInfo.batteryHealth = health
                        // This when only logs, and BATTERY_HEALTH_UNKNOWN or any unlisted value
                        // falls to the silent else.
                        when (health) {
                            BatteryManager.BATTERY_HEALTH_COLD -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                            }

                            BatteryManager.BATTERY_HEALTH_DEAD -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                            }

                            BatteryManager.BATTERY_HEALTH_GOOD -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                            }

                            BatteryManager.BATTERY_HEALTH_OVERHEAT -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                            }

                            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                            }

                            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> {
                                Log.d(
                                    "BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE"
                                )
                            }

                            else -> {
                                //ignore
                            }
                        }
                        // The BatteryInfo is posted before the BatteryStatus is built, and both
                        // come from the same intent, so observers of either see one reading.
                        batteryChangeEvent.postValue(batteryInfo)
                        val batteryStatus = BatteryStatus()
                        // EXTRA_PLUGGED is the power source, 0 on battery; a plugged-in device that
                        // reports not charging still counts as connected.
                        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
                        batteryStatus.isConnected = ((status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL) || (plugged != 0))
                        // Holds the raw plug constant, which is 0 when running on battery.
                        batteryStatus.conncectType = plugged
                        batteryStatus.percent = percent
                        batteryStatus.batteryHealth = health
                        // Reuses the truncated string computed above rather than deriving it again
                        // from heat.
                        batteryStatus.batteryTem = temperature
                        batteryConnectEvent.postValue(batteryStatus)
                    }

                    Intent.ACTION_POWER_CONNECTED -> {
                        Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                        // The default is AC, so a broadcast without EXTRA_PLUGGED is reported as
                        // AC power.
                        val plugged = intent.getIntExtra(
                            BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC
                        )
                        // Only logs; a plug type other than the three listed logs nothing but
                        // still goes into conncectType unchanged.
                        when (plugged) {
                            //充电状态，USB充电方式
                            BatteryManager.BATTERY_PLUGGED_USB -> {
                                Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                            }
                            //充电状态，交流电充电方式
                            BatteryManager.BATTERY_PLUGGED_AC -> {
                                Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                            }
                            //充电状态，无线电充电方式
                            BatteryManager.BATTERY_PLUGGED_WIRELESS -> {
                                Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                            }
                        }
                        // These extras usually belong to ACTION_BATTERY_CHANGED; if this broadcast
                        // lacks them, the last battery reading's health and temperature stay.
                        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, health) //电池健康度
                        heat = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, heat)
                        val temperature = "" + (heat / 10)
                        val batteryStatus = BatteryStatus()
                        // Set to true outright, unlike the battery-changed branch, which infers
                        // the connection from status and plug; percent is whatever the last
                        // battery reading left.
                        batteryStatus.isConnected = true
                        batteryStatus.conncectType = plugged
                        batteryStatus.percent = percent
                        batteryStatus.batteryHealth = health
                        batteryStatus.batteryTem = temperature
                        // Every connect posts to both LiveData fields, so a charge observer and a
                        // status observer each get one event.
                        batteryConnectEvent.postValue(batteryStatus)
                        chargeEventLiveData.postValue(true)
                    }

                    Intent.ACTION_POWER_DISCONNECTED -> {
                        Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                        // Nothing is copied from the shared fields here, and they keep their
                        // values for the next connect.
                        batteryConnectEvent.postValue(BatteryStatus(false))
                    }

                    Intent.ACTION_POWER_USAGE_SUMMARY -> {
                        Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                    }
                    ConnectivityManager.CONNECTIVITY_ACTION -> {
                        Log.d("ConnectivityManager", "receiver")
                    }
                }
        }
    }

}
