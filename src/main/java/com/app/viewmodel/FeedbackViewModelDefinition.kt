/*
 * Koin definition that builds a new FeedbackViewModel on each call, taking its FeedbackUseCase
 * from the calling scope.
 */
package com.app.viewmodel

import com.lorvoro.zgcxffd.FeedbackUseCase
import com.misaza.ryfhhg.FeedbackViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FeedbackViewModelDefinition :  Lambda<FeedbackViewModel>(2),Function2<Scope, DefinitionParameters,FeedbackViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): FeedbackViewModel {
        // Parameters supplied by the caller are not read here.
        return FeedbackViewModel(scope.get<FeedbackUseCase>())
    }

}
