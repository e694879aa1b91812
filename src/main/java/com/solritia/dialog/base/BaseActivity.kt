/*
 * A base activity that sets a fixed startup order for subclasses: theme, layout, portrait
 * orientation, registration with the activity stack helper, immersion bar, snackbar hook, then
 * initActivity. onDestroy tells the same helper to finish the activity. A single progress dialog
 * is created on first use and reused by every later showProgressDialog call, and views found by id
 * are kept in a map.
 */
package com.solritia.dialog.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.dh.battery.app.R
import com.gyf.immersionbar.ImmersionBar
import com.app.dialog.ProgressDialogFragment
import ConsentManager.core.ThemeConfig.ActivityTheme

/**
 * 功能：基类Activity
 */
abstract class BaseActivity : AppCompatActivity() {

    // 基类Activity的加载框
    private var wsProgressDialogFragment: ProgressDialogFragment? = null
    private val viewCache = mutableMapOf<Int, View?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        setTheme(ActivityTheme.theme)  // 设置主题
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // 设置竖屏
        try {
            // Any failure here is caught and ignored, so startup continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // 把 Activity 放到栈中
        PlateInsideActivityUtil.getInstance().addActivity(this)

        // 初始化沉浸式
        initImmersionBar()

        // 设置SnackBar提示
        setSmartSnackBar()

        // 初始化
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 结束 Activity, 从栈中移除该Activity
        PlateInsideActivityUtil.getInstance().finishActivity(this)
    }

    /**
     * 功能：布局
     */
    protected abstract fun setLayoutId(): Int

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected open fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.navigation_bar)
            .init()
    }

    /**
     * 功能：设置SnackBar提示
     */
    protected open fun setSmartSnackBar() {}

    /**
     * 初始化
     */
    protected open fun initActivity(savedInstanceState: Bundle?) {
        // Data is set up before the views, so initView can use what initData prepared.
        initData()
        initView(savedInstanceState)
    }

    /**
     * 功能：加载动画
     *
     */
    protected fun showProgressDialog(
        @StringRes message: Int
    ) {
        if (wsProgressDialogFragment == null) {
            wsProgressDialogFragment = ProgressDialogFragment.newInstance()
        }
        // 没有添加才添加
        if (!wsProgressDialogFragment!!.isAdded) {
            // Skipped while the dialog is already added, so repeated calls do not add the same
            // fragment twice.
            wsProgressDialogFragment!!.show(supportFragmentManager, message)
        }
    }

    /**
     * 功能：关闭加载动画
     */
    protected fun dismissProgressDialog() {
        // Only a visible dialog is dismissed; allowing state loss lets this run after the
        // activity's state is saved.
        if (wsProgressDialogFragment != null && wsProgressDialogFragment!!.isVisible) {
            wsProgressDialogFragment!!.dismissAllowingStateLoss()
        }
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 控件初始化
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Only non-null lookups are stored, so an id that is not in the layout is searched again on
     * every call.
     */
    fun findCachedView(resId: Int): View? {
        var v = viewCache[resId]
        return if (v == null) {
            v = findViewById(resId)
            if (v == null) {
                null
            } else {
                viewCache[resId] = v
                v
            }
        } else {
            v
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }
}
