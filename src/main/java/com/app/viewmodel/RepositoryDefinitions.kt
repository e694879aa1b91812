/*
 * Koin definition functions: each object takes the resolving scope and parameters and builds one
 * instance, ignoring the parameters.
 */
package com.app.viewmodel

import com.app.core.repository.ApiClient
import com.lorvoro.zgcxffd.FeedbackUseCase
import com.lorvoro.zgcxffd.UpdateUseCase
import data.splash.repository.SplashRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin factories of RepositoryModuleDefinitions' singles. */
internal object ApiClientDefinition : Function2<Scope, DefinitionParameters, ApiClient> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = ApiClient()
}

internal object FeedbackUseCaseDefinition : Function2<Scope, DefinitionParameters, FeedbackUseCase> {
    /**
     * ApiClient is fetched from the same scope by class, with no qualifier or parameters, so it
     * must be declared in the graph these definitions are loaded into. UpdateUseCaseDefinition
     * does the same.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = FeedbackUseCase(scope.get<ApiClient>(ApiClient::class, null, null))
}

internal object SplashRepositoryDefinition : Function2<Scope, DefinitionParameters, SplashRepository> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = SplashRepository()
}

internal object UpdateUseCaseDefinition : Function2<Scope, DefinitionParameters, UpdateUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = UpdateUseCase(scope.get<ApiClient>(ApiClient::class, null, null))
}
