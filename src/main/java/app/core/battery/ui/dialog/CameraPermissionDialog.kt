/*
 * A dialog with a close icon and an action text, and neither touching outside nor the back key
 * closes it. Tapping either view calls the matching Listener method, onClose or onClick, if a
 * listener is set, and then dismisses. Call setListener before the tap for it to take effect.
 */
package app.core.battery.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dh.battery.gnsdzs.R

class CameraPermissionDialog(private val activity: Activity):Dialog(activity, R.style.drqavhw),View.OnClickListener{
    private var listener:Listener?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.irwflqs_mghr_wlolz)
        // With touch-outside and back-key closing both off, the two clickable views are the user's
        // only way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindClicks()
    }

    fun setListener(listener: Listener?){
        this.listener=listener
    }
    private fun bindClicks(){
        findViewById<ImageView>(R.id.aahzky).setOnClickListener(this)
        findViewById<TextView>(R.id.bbnhw).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Views with other ids fall through, so the dialog stays open.
        when(v?.id){
            R.id.aahzky->{
                listener?.onClose()
                dismiss()
            }
            R.id.bbnhw->{
                listener?.onClick()
                dismiss()
            }
        }
    }
    interface Listener{
        fun onClose()
        fun onClick()
    }
}
