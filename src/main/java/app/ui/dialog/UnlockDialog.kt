/*
 * Presents a dialog whose text and images depend on isUnlocked. The unlocked case shows a tagline
 * picked by type, a random user percentage and an animated GIF. The locked case shows unlock
 * wording and a static image, and hides the secondary label when showTryButton is false. The two
 * action clicks go to a ClickCallback attached through bindClickCallback. init reads the
 * constructor flags when it fills the views, so changing them afterwards has no effect until init
 * runs again.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.common.ImageLoader

import com.melvanex.jkmkn.BaseDialog
import com.bumptech.glide.Glide
import com.dh.battery.gnsdzs.R

import java.util.Random

class UnlockDialog(
    context: Context,
    var type: Int,
    var isUnlocked: Boolean,
    var showTryButton: Boolean
) :
    BaseDialog(context) {

    var hostContext: Context? = context

    override val contentViewId: Int get() {
        return R.layout.dtser_ftxqr
    }

    fun getFooterView(): Void? {
        return null
    }

    fun getHeaderView(): Void? {
        return null
    }

    fun getDimAmount(): Float {
        return 0.8f
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        window?.setDimAmount(getDimAmount())
        if (isUnlocked) {
            var str = "网红打卡 爆款漫画"
            // Types outside 1 to 5 keep the default tagline, which is the same text as type 2.
            when (type) {
                1 -> str = "风格转换 任你挑选"
                2 -> str = "网红打卡 爆款漫画"
                3 -> str = "黑白上色 轻松一键"
                4 -> str = "任意照片 大片处理"
                5 -> str = "想要变美 一键搞定"
                else -> {}
            }
            findViewById<TextView>(R.id.kqwq).text = str
            findViewById<TextView>(R.id.rincu_dhfj).text = "试试看"
            // Random share between 80 and 100 percent
            val nextInt = Random().nextInt(21) + 80
            // A draw of 0 from nextInt(21) gives 80 and a draw of 20 gives 100, so both ends are
            // reachable.
            findViewById<TextView>(R.id.wdhzf_ltxrcqs).text = "${nextInt}%的用户都在玩"
            findViewById<ImageView>(R.id.hoicyam).visibility = View.GONE
            findViewById<ImageView>(R.id.esddz_fspnm).visibility = View.VISIBLE
            // Glide loads the mipmap resource as an animated GIF into the image that was just made
            // visible.
            Glide.with(context)
                .asGif()
                .load(R.mipmap.xyxgz_kzffji)
                .into(findViewById<ImageView>(R.id.esddz_fspnm))
        } else {
            findViewById<TextView>(R.id.kqwq).text = "观看激励视频后解锁"
            findViewById<TextView>(R.id.rincu_dhfj).text = "立即解锁"
            findViewById<TextView>(R.id.wdhzf_ltxrcqs).text = "先试试"
            findViewById<ImageView>(R.id.hoicyam).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.esddz_fspnm).visibility = View.GONE
            // showTryButton is read only in the locked branch, and the unlocked branch never
            // changes this label's visibility.
            if (showTryButton) {
                findViewById<TextView>(R.id.wdhzf_ltxrcqs).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.wdhzf_ltxrcqs).visibility = View.GONE
            }
        }
        updateCover(type)
        // Both action clicks notify the callback before dismissing; with no callback bound they only
        // close the dialog.
        findViewById<LinearLayout>(R.id.bxkc_pbdeok).setOnClickListener {
            clickCallback?.onPrimaryClick()
            dismiss()
        }
        findViewById<TextView>(R.id.wdhzf_ltxrcqs).setOnClickListener {
            clickCallback?.onSecondaryClick()
            dismiss()
        }
        // The close icon dismisses without notifying the callback.
        findViewById<ImageView>(R.id.ygco_xcoy).setOnClickListener { dismiss() }
    }

    /**
     * Stays null until bindClickCallback is called; a callback bound after the dialog is shown still
     * receives later clicks, since it is read at click time.
     */
    var clickCallback: ClickCallback? = null

    /**
     * Passing null detaches the callback, and action clicks then only dismiss.
     */
    fun bindClickCallback(callback: ClickCallback?) {
        clickCallback = callback
    }

    interface ClickCallback {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }

    /**
     * Every style value, 1 or otherwise, loads the same mipmap into the cover view, and the safe
     * call skips loading when that view is not found.
     */
    fun updateCover(style: Int) {
        when (style) {
            1 -> {
                findViewById<ImageView>(R.id.jfukbw_eclemf)?.apply {
                    ImageLoader.loadImage(this, R.mipmap.kupoh_fswvvnb_qwwapjs)
                }
            }

            else -> {
                findViewById<ImageView>(R.id.jfukbw_eclemf)?.apply {
                    ImageLoader.loadImage(this, R.mipmap.kupoh_fswvvnb_qwwapjs)
                }
            }
        }
    }
}
