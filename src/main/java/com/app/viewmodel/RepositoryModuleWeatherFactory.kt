/*
 * Builds a WeatherRepository for Koin by fetching the unqualified ApiClient binding from the
 * requesting scope; the definition parameters go unused.
 */
package com.app.viewmodel

import com.app.core.repository.ApiClient
import com.quararo.weather.home.WeatherRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RepositoryModuleWeatherFactory : Function2<Scope, DefinitionParameters, WeatherRepository> {
    override fun invoke(scope: Scope, params: DefinitionParameters): WeatherRepository {
        return WeatherRepository(scope.get<ApiClient>(ApiClient::class, null, null))
    }
}
