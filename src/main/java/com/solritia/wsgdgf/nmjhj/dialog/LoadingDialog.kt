/*
 * A BaseDialog with a fixed layout, no enter or exit animation, and nothing to bind in init.
 */
package com.solritia.wsgdgf.nmjhj.dialog

import android.content.Context
import com.dh.battery.gnsdzs.R
import com.melvanex.jkmkn.BaseDialog

/** A spinner with "加载中…" while a request runs. */
class LoadingDialog(context: Context) : BaseDialog(context) {

    override val contentViewId: Int = R.layout.dialog_loading

    override fun init() {
    }

    /**
     * For example, a 1080 px screen gives 432 px.
     */
    override fun setWidthScale(): Float = 0.4f

    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null
}
