/*
 * Shows a dialog for one power mode, given as an integer type, and reports that type back when the
 * confirm text is tapped. init wires a close icon and a confirm text, then sets a title, an image
 * level and five selection flags according to the type. Types other than 2, 3 or 4 leave those
 * views as the layout inflates them. No enter or exit animations are supplied.
 */
package com.melvanex.jkmkn

import android.animation.AnimatorSet
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dh.battery.gnsdzs.R
import app.notify.util.ClickHelper

/**
 * mType drives both the view setup in init and the value passed to onModeSelected, so the reported
 * mode always matches what was shown.
 */
class PowerModeDialog(mContext: Context, private val mType: Int) : BaseDialog(mContext) {

    interface OnClickListen{
        /**
         * 点击事件
         */
        fun onModeSelected(mode: Int)
    }

    /**
     * When no listener is set, tapping confirm only dismisses the dialog.
     */
    var onClickListen: OnClickListen? = null

    override fun init() {
        ClickHelper.setOnClick(findViewById<ImageView>(R.id.hwbywv_icvcrio)) { dismiss() };
        ClickHelper.setOnClick(findViewById<TextView>(R.id.yjwdmxb)) {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            onClickListen?.onModeSelected(mType)
            dismiss()
        };
        // Types 2 and 3 differ only in the title and in whether the first of the five icons is
        // selected. Type 4 also sets image level 0 instead of 4.
        when (mType) {
            2 -> {
                findViewById<TextView>(R.id.ygurtxz).text = "智能省电模式"
                findViewById<ImageView>(R.id.zvjsg).setImageLevel(4)
                findViewById<ImageView>(R.id.jjejdr_wtbrdy).isSelected = true
                findViewById<ImageView>(R.id.apfy_bnabfx).isSelected = false
                findViewById<ImageView>(R.id.ebil).isSelected = false
                findViewById<ImageView>(R.id.ygznomt_clyowhp).isSelected = false
                findViewById<ImageView>(R.id.almkewk).isSelected = false
            }
            3 -> {
                findViewById<TextView>(R.id.ygurtxz).text = "超长待机模式"
                findViewById<ImageView>(R.id.zvjsg).setImageLevel(4)
                findViewById<ImageView>(R.id.jjejdr_wtbrdy).isSelected = false
                findViewById<ImageView>(R.id.apfy_bnabfx).isSelected = false
                findViewById<ImageView>(R.id.ebil).isSelected = false
                findViewById<ImageView>(R.id.ygznomt_clyowhp).isSelected = false
                findViewById<ImageView>(R.id.almkewk).isSelected = false
            }
            4 -> {
                findViewById<TextView>(R.id.ygurtxz).text = "睡眠模式"
                findViewById<ImageView>(R.id.zvjsg).setImageLevel(0)
                findViewById<ImageView>(R.id.jjejdr_wtbrdy).isSelected = false
                findViewById<ImageView>(R.id.apfy_bnabfx).isSelected = false
                findViewById<ImageView>(R.id.ebil).isSelected = false
                findViewById<ImageView>(R.id.ygznomt_clyowhp).isSelected = false
                findViewById<ImageView>(R.id.almkewk).isSelected = false
            }
        }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override val contentViewId: Int
        get() = R.layout.gseekia_ebej

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

}
