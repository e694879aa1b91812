/*
 * Fills one list row per record as the list library calls convert: it picks an icon, then reads
 * dateParts by position, 1 and 2 for the date and 3 to 5 for the time, and copies city and
 * temperature unchanged.
 */
package com.solritia.wsgdgf.eryhfhg

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dh.battery.gnsdzs.R

/**
 * Binds each WeatherRecord row into the item layout, showing an icon, date, time, city and
 * temperature.
 */
class WeatherAdapter :
    BaseQuickAdapter<WeatherRecord, BaseViewHolder>(R.layout.kxezhd_hnsdkci_ohfpdtb) {
    override fun convert(holder: BaseViewHolder, item: WeatherRecord) {
        val weatherBean = item.weather

        // A missing weather object or icon resource falls back to a fixed mipmap image.
        if (weatherBean?.iconRes != null) {
            holder.setImageResource(R.id.ydmkfr_yjvijp, item.weather!!.iconRes!!)
        } else {
            holder.setImageResource(R.id.ydmkfr_yjvijp, R.mipmap.msqyk_ktlucfz)
        }
        holder.setText(
            R.id.sauyfp_ljoer,
            "${item.dateParts?.get(1)}/${item.dateParts?.get(2)}"
        )
        // An hour below 13 gets 上午, any other hour 下午, and the hour isn't converted, so hour 14,
        // minute 5 shows 下午14:5.
        holder.setText(
            R.id.imch_kpodmn,
            "${if(item.dateParts?.get(3)!! < 13) "上午" else "下午"}${item.dateParts?.get(4)}:${item.dateParts?.get(5)}"
        )
        holder.setText(R.id.alzlcz_ccrm, item.city)
        holder.setText(R.id.budrieh, item.temperature)
    }
}
