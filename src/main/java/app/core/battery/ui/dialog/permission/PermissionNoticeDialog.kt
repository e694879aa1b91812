/*
 * A full-screen notice on a half-transparent black backdrop that shows a permission title and
 * description chosen by code. show() displays it only when code is "0" or "1" and that code's
 * notice has not yet been dismissed on this instance. dismiss() records the dismissal for the
 * current code, so later show() calls with the same code do nothing. The back key finishes the
 * owner activity instead of closing the dialog.
 */
package app.core.battery.ui.dialog.permission

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.dh.battery.gnsdzs.R

class PermissionNoticeDialog(context: Context, var code: String?) : Dialog(context) {
    /**
     * These flags belong to each instance. Switching code to the other value lets that notice show
     * once more.
     */
    private var dismissed0: Boolean = false
    private var dismissed1: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kegjl_aejyt)
        window!!.setBackgroundDrawable(
            ColorDrawable(Color.parseColor("#80000000"))
        )
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }


    /**
     * Every key is consumed by returning true. Back finishes the owner activity when one is set,
     * and other keys are swallowed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:${System.currentTimeMillis()} code = ${code}")
        // Any other code, null included, dismisses without setting a flag.
        if (code == "0"){
            dismissed0 = true
        }else if (code == "1"){
            dismissed1 = true
        }
        super.dismiss()
    }

    override fun show() {
        Log.e("Permissdialog", "show:${System.currentTimeMillis()} code = ${code}")
        // A notice that was dismissed once is not shown again
        if (code == "0"){
            if (!dismissed0){
                super.show()
                // setupViews must run after super.show(), because the first show() triggers
                // onCreate and the text views exist only after setContentView.
                setupViews()
            }
        }else if (code == "1"){
            if (!dismissed1){
                super.show()
                setupViews()
            }
        }
    }

    private fun setupViews() {
        // Code "0" gets the device-permission title and text about identifying the device, and "1"
        // gets the storage-permission title and text about caching images.
        if(code == "0"){
            findViewById<TextView>(R.id.ysynyqf_klisj).text = "设备权限"
            findViewById<TextView>(R.id.xqmpnbn).text = "用于识别设备，进行设备安全保障等功能"
        }else if(code == "1"){
            findViewById<TextView>(R.id.ysynyqf_klisj).text = "存储权限"
            findViewById<TextView>(R.id.xqmpnbn).text = "用于缓存图片，存储相关必要信息"
        }
    }
}
