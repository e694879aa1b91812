/*
 * Shows a prompt that loads an ad into a container view and closes when its dismiss text is
 * tapped. init passes the context, cast to Activity, and the container to AdManager.showAd before
 * wiring the button.
 */
package com.solritia.wsgdgf.nmjhj.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.melvanex.jkmkn.BaseDialog
import com.dh.battery.app.R
import app.ads.AdManager

class PromptDialog(context: Context) : BaseDialog(context) {
    var tcontext: Context? = context

    @SuppressLint("SetTextI18n")
    override fun init(){
        val container: FrameLayout = findViewById(R.id.fl_container)
        val confirm = findViewById<TextView>(R.id.tv_dismiss)
        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        AdManager.showAd(tcontext as Activity,container,1)

        confirm.setOnClickListener {
            dismiss()
        }

    }

    override val contentViewId: Int = R.layout.dialog_prompt

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    /**
     * Uses the same 0.8 width scale as AgeSelectDialog.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }


}
