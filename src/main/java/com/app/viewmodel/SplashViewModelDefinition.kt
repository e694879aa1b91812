/*
 * Koin definition that builds a SplashViewModel on each call from the SplashRepository in the
 * given scope.
 */
package com.app.viewmodel

import data.splash.repository.SplashRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashViewModelDefinition : Lambda<SplashViewModel>(2),Function2<Scope, DefinitionParameters,SplashViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SplashViewModel {
        // Any DefinitionParameters passed in are ignored.
        return SplashViewModel(scope.get<SplashRepository>())
    }

}
