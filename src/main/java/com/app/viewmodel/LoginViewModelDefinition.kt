/*
 * Koin definition that builds a LoginViewModel on each call, injecting the LoginRepository
 * resolved from the scope.
 */
package com.app.viewmodel

import com.solritia.wsgdgf.erytug.LoginRepository
import com.solritia.wsgdgf.erytug.LoginViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The arity of 2 passed to Lambda matches the two invoke arguments.
 */
internal object LoginViewModelDefinition : Lambda<LoginViewModel>(2),Function2<Scope, DefinitionParameters, LoginViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LoginViewModel {
        return LoginViewModel(scope.get<LoginRepository>())
    }
}
