/*
 * Creates the view model and starts observing it before the base setup runs, so initData and
 * initView can use mViewModel.
 */
package com.solritia.dialog.base

import com.misaza.ryfhhg.ryghhtyg.BaseViewModel

abstract class BaseVmFragment<VM : BaseViewModel> : BaseFragment() {
    protected lateinit var mViewModel: VM

    override fun onFragmentFirstVisible() {
        mViewModel = initVM()
        startObserve()
        super.onFragmentFirstVisible()
    }

    abstract fun startObserve()
    abstract fun initVM(): VM
}
