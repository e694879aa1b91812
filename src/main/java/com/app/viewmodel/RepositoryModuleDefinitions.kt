/*
 * Registers six singleton bindings into a Koin module when invoked with it: an API client, two use
 * cases and three repositories. Each binding pairs a class key with a creator object and is
 * declared without eager creation. The login and weather creators in the sibling files resolve the
 * API client from the requesting scope, so all three bindings need to be loaded together.
 */
package com.app.viewmodel

import com.lorvoro.zgcxffd.UpdateUseCase
import com.lorvoro.zgcxffd.FeedbackUseCase
import com.app.core.repository.ApiClient
import com.solritia.wsgdgf.erytug.LoginRepository
import com.quararo.weather.home.WeatherRepository
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import data.splash.repository.SplashRepository

internal object RepositoryModuleDefinitions : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Qualifier and scope arguments are null, so this binding is found only by its class key;
        // the five below follow the same pattern.
        val definition = BeanDefinition<ApiClient>(null, null, ApiClient::class)
        definition.definition = ApiClientDefinition
        // Single kind means the first lookup builds the instance and every later lookup in the
        // same Koin context reuses it.
        definition.kind = Kind.Single
        // Options(false, false) defers creation until first requested and does not mark the
        // binding as overriding an earlier one of the same type.
        module.declareDefinition(definition, Options(false, false))

        val definition1 = BeanDefinition<FeedbackUseCase>(null, null, FeedbackUseCase::class)
        definition1.definition = FeedbackUseCaseDefinition
        definition1.kind = Kind.Single
        module.declareDefinition(definition1, Options(false, false))

        val definition2 = BeanDefinition<SplashRepository>(null, null, SplashRepository::class)
        definition2.definition = SplashRepositoryDefinition
        definition2.kind = Kind.Single
        module.declareDefinition(definition2, Options(false, false))

        val definition3 = BeanDefinition<UpdateUseCase>(null, null, UpdateUseCase::class)
        definition3.definition = UpdateUseCaseDefinition
        definition3.kind = Kind.Single
        module.declareDefinition(definition3, Options(false, false))

        // The creator here calls back into the scope for ApiClient.
        val definition4 = BeanDefinition<LoginRepository>(null, null, LoginRepository::class)
        definition4.definition = RepositoryModuleLoginFactory
        definition4.kind = Kind.Single
        module.declareDefinition(definition4, Options(false, false))

        val definition5 = BeanDefinition<WeatherRepository>(null, null, WeatherRepository::class)
        definition5.definition = RepositoryModuleWeatherFactory
        definition5.kind = Kind.Single
        module.declareDefinition(definition5, Options(false, false))
    }
}
