/*
 * Shows a dialog with a wheel of five fixed temperature labels and sends the chosen label to a
 * listener when the confirm view is clicked. The wheel callback and setSelection both write
 * currentTemperature, and the confirm click reads it, so whichever of them ran last decides what
 * is sent. The cancel view only dismisses, and init also places an ad in a frame of the layout.
 */
package com.quararo.weather.home

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdManager
import com.melvanex.jkmkn.BaseDialog
import com.solritia.wsgdgf.riyijh.WheelView
import com.dh.battery.gnsdzs.R

class TemperatureSelectDialog(context: Context): BaseDialog(context) {
    var listener: OnSelectQuitListener? = null
    private var dataList: MutableList<String> = mutableListOf("-5°", "0°", "15°", "25°", "35°")

    /**
     * Starts at "35°", the last item in dataList; setSelection and the wheel change it.
     */
    private var currentTemperature = "35°"

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    override val contentViewId: Int = R.layout.nojt_aumygj

    override fun init() {

        findViewById<WheelView>(R.id.giyg_iuidng).setItems(dataList)

        findViewById<WheelView>(R.id.giyg_iuidng).setOnWheelViewListener(object : WheelView.OnWheelViewListener {
            override fun onWheelChanged(positon: Int, text: String) {
                currentTemperature = text
            }
        })

        findViewById<TextView>(R.id.fghggm_wmpr).setOnClickListener{
            // With no listener set, the click still dismisses the dialog and the selection is
            // simply dropped.
            listener?.onTemperatureSelected(currentTemperature)
            dismiss()
        }

        findViewById<TextView>(R.id.abxukd).setOnClickListener{
            dismiss()
        }

        // The cast throws ClassCastException unless mContext is an Activity.
        val act = mContext as Activity
        AdManager.showAd(act, findViewById<FrameLayout>(R.id.hutqi_ooraay), 1)
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    /**
     * The position indexes dataList, so 0 to 4 selects "-5°" through "35°", and confirming without
     * scrolling sends that item.
     */
    fun setSelection(position: Int) {
        findViewById<WheelView>(R.id.giyg_iuidng).setSelection(position)
        // A position outside dataList's range throws IndexOutOfBoundsException at this lookup.
        currentTemperature = dataList[position]
    }

    interface OnSelectQuitListener {
        fun onTemperatureSelected(temperatureText: String)
    }
}
