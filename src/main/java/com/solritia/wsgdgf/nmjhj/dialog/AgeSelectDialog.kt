/*
 * Shows a wheel of age values and hands the chosen age to a listener as an Int when confirm is
 * tapped, while cancel only dismisses. init fills the wheel from dataList and keeps currentAge in
 * step with wheel changes. setSelection moves the wheel and sets currentAge itself.
 */
package com.solritia.wsgdgf.nmjhj.dialog

import android.content.Context
import android.widget.TextView
import com.solritia.wsgdgf.riyijh.WheelView
import com.melvanex.jkmkn.BaseDialog
import com.dh.battery.app.R

class AgeSelectDialog(context: Context) : BaseDialog(context) {
    var tcontext: Context? = context;
    var listener: OnSelectQuitListener? =null;

    /**
     * Holds only two entries, so setSelection accepts positions 0 and 1 only, and each entry must
     * parse as an Int.
     */
    private var  dataList= mutableListOf("5","70");
    /**
     * Matches the first list item, so confirming without touching the wheel reports 5.
     */
    private var  currentAge =5

    override val contentViewId: Int = R.layout.dialog_age_select
    override fun init() {



         findViewById<WheelView>(R.id.wheel_age).items=dataList

        findViewById<WheelView>(R.id.wheel_age).setOnWheelViewListener(object :
            WheelView.OnWheelViewListener{
            override fun onWheelChanged(position: Int, item: String) {
               currentAge = item.toInt();

            }
        })
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With no listener set, confirm just closes the dialog.
            listener?.onSelect(currentAge)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }

    }

    /**
     * For example, setSelection(1) shows "70" and sets currentAge to 70; any other index beyond 1
     * throws IndexOutOfBoundsException.
     */
    fun setSelection(position: Int){
        findViewById<WheelView>(R.id.wheel_age).selection=position
        currentAge = dataList[position].toInt()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }
    override fun setWidthScale(): Float {
        return 0.8f
    }
    interface OnSelectQuitListener {
        fun onSelect(age: Int)
    }

}
