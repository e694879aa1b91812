package com.landerix.hghgh

import android.widget.TextView
import app.notify.ChargingHistory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dh.battery.gnsdzs.R

/** Calendar cells of the current month: -1 is a blank before the 1st; days with a charging record are marked (selected). */
class DayAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.battery_day_item) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        val day = holder.getView<TextView>(R.id.battery_day)
        day.text = if (item == -1) "" else item.toString()
        // The && means blank cells (-1) are never selected and never query ChargingHistory.
        day.isSelected = item != -1 && ChargingHistory.hasRecordOnDay(item)
    }
}
