/*
 * Creates the view model and starts observing it before the base initActivity calls initData and
 * initView, so both can use mViewModel.
 */
package com.solritia.dialog.base

import android.os.Bundle
import com.misaza.ryfhhg.ryghhtyg.BaseViewModel

abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity() {
    
    /**
     * ViewModel
     */
    lateinit var mViewModel: VM
    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }

    /**
     * 初始化ViewModel
     */
    abstract fun initVM(): VM

    /**
     * 开始观察
     */
    abstract fun startObserve()

}
