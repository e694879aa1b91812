/*
 * Subclasses supply the layout id, width fraction, init step and animations. onCreate applies the
 * layout and window settings before calling init, so init can look up the layout's views. The
 * animation getters are called again on every show and dismiss.
 */
package com.melvanex.jkmkn

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Base of the app's dialogs: the layout, its share of the screen width, and optional enter and
 * exit animations.
 */
abstract class BaseDialog(protected val mContext: Context) : Dialog(mContext) {
    abstract val contentViewId: Int
    abstract fun init()
    abstract fun setWidthScale(): Float
    abstract fun setEnterAnim(): AnimatorSet?
    abstract fun setExitAnim(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentViewId)
        // A transparent window background lets only the layout's own background show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is the screen width times the scale, truncated. For example, 1080 px × 0.4 gives
        // 432 px. Height follows the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun show() {
        super.show()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        // The exit animation is started, and the window is dismissed straight after without
        // waiting for it.
        setExitAnim()?.start()
        super.dismiss()
    }
}
