package com.app.viewmodel

import com.lorvoro.zgcxffd.UpdateUseCase
import com.app.home.MainViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Lambda arity 2 must match invoke; Koin calls this each time a MainViewModel is requested.
 */
internal object MainViewModelDefinition : Lambda<MainViewModel>(2),Function2<Scope, DefinitionParameters, MainViewModel> {
    /**
     * Returns a new MainViewModel on every call; if UpdateUseCase is not registered, get throws
     * here.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MainViewModel {

        // UpdateUseCase is resolved from the scope; any parameters supplied by the caller are
        // discarded.
        return MainViewModel(scope.get<UpdateUseCase>())

    }
}
