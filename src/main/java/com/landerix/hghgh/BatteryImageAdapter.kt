/*
 * Shows a list of Drawable items, one row layout each, loading every Drawable into the row's
 * ImageView through Glide.
 */
package com.landerix.hghgh

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dh.battery.gnsdzs.R

class BatteryImageAdapter(val mcontext: Context) :
    BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.mstnx_gmuezoi) {
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        val img = holder.getView<ImageView>(R.id.wvupbe)
        // Glide is tied to the constructor's Context, so loads follow that Context's lifecycle.
        Glide.with(mcontext).load(item).into(img)
    }
}
