package com.misaza.ryfhhg.ryghhtyg

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the view models: runs their requests in the view model's scope, so they end with it.
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * Runs on the main dispatcher of viewModelScope and is cancelled when the view model is
     * cleared.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }
}
