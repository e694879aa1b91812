/*
 * Builds a LoginRepository for Koin by fetching the unqualified ApiClient binding from the
 * requesting scope; the definition parameters go unused.
 */
package com.app.viewmodel

import com.app.core.repository.ApiClient
import com.solritia.wsgdgf.erytug.LoginRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RepositoryModuleLoginFactory : Function2<Scope, DefinitionParameters, LoginRepository> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LoginRepository {
        return LoginRepository(scope.get<ApiClient>(ApiClient::class, null, null))
    }
}
